// Local stand-in for the app's backend: what a handler reads of a request.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Method, path and query parameters of one request, and the base URL the server answers on. */
final class Request {
    private final String method;
    private final String path;
    private final String baseUrl;
    private final Map<String, String> query = new HashMap<>();

    private final byte[] body;

    Request(HttpExchange exchange, String baseUrl, byte[] body) {
        this.body = body;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.baseUrl = baseUrl;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.putIfAbsent(name, value);
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The JSON object the request carries, or an empty one. */
    JsonObject body() {
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    /** The object's field of that name as a string, "" when it is missing or null. */
    static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    String method() {
        return method;
    }

    String path() {
        return path;
    }

    String baseUrl() {
        return baseUrl;
    }

    /** The query parameter, or null when it is missing or empty. */
    String param(String name) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    /** The query parameter as a positive int: null when missing, -1 when not a positive number. */
    Integer positiveParam(String name) {
        String value = param(name);
        if (value == null) {
            return null;
        }
        try {
            int n = Integer.parseInt(value.trim());
            return n > 0 ? n : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
