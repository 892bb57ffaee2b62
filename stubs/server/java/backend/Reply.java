// Local stand-in for the app's backend: the answer to one request.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Either the envelope the app's BaseResponse reads ({"resultCode", "result", "timestamp"}) or a file.
 * Failures keep HTTP 200 (the app reads resultCode), except an unknown path (404).
 */
final class Reply {
    static final int OK = 2000;
    static final int BAD_PARAMETER = 4000;
    static final int BAD_TOKEN = 4001;
    static final int NOT_FOUND = 4004;
    static final int SERVER_ERROR = 5000;

    private final int httpStatus;
    private final String contentType;
    private final int resultCode;
    private final JsonElement result;
    private final byte[] body;

    private Reply(int httpStatus, String contentType, int resultCode, JsonElement result, byte[] body) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.resultCode = resultCode;
        this.result = result;
        this.body = body;
    }

    static Reply ok(JsonElement result) {
        return new Reply(200, null, OK, result, null);
    }

    static Reply fail(int resultCode) {
        return new Reply(200, null, resultCode, JsonNull.INSTANCE, null);
    }

    static Reply notFound() {
        return new Reply(404, null, NOT_FOUND, JsonNull.INSTANCE, null);
    }

    static Reply serverError() {
        return new Reply(500, null, SERVER_ERROR, JsonNull.INSTANCE, null);
    }

    static Reply file(byte[] bytes, String contentType) {
        return new Reply(200, contentType, OK, null, bytes);
    }

    void send(HttpExchange exchange) throws IOException {
        byte[] bytes = body;
        String type = contentType;
        if (bytes == null) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("resultCode", resultCode);
            if (!result.isJsonNull()) {
                envelope.add("result", result);
            }
            envelope.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
            bytes = BackendServer.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // Each answer ends its connection, so no client reads one answer into the next.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
