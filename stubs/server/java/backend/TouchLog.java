// Local stand-in for the app's backend: the anti-fraud capture of a claim's touch.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * POST .../btn_log?_token&api_version with {"data": "<JSON array of touch events>"} -> {"param"}:
 * a gesture with a down and an up is noted as the user's latest claim touch; param is a digest
 * of it.
 */
final class TouchLog implements Handler {
    private final Users users;

    TouchLog(Users users) {
        this.users = users;
    }

    @Override
    public Reply handle(Request request) {
        User user = users.byToken(request.param("_token"));
        if (user == null) {
            return Reply.fail(Reply.BAD_TOKEN);
        }
        JsonArray events;
        try {
            events = JsonParser.parseString(request.body().get("data").getAsString()).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail(Reply.BAD_PARAMETER);
        }
        if (events.size() < 2) {
            return Reply.fail(Reply.BAD_PARAMETER);
        }
        synchronized (user) {
            user.lastTouchAt = System.currentTimeMillis();
        }
        JsonObject result = new JsonObject();
        result.addProperty("param", Integer.toHexString((user.token + events).hashCode()));
        return Reply.ok(result);
    }
}
