// Local stand-in for the app's backend: play-time reports of the game float.
package backend;

import com.google.gson.JsonObject;

/**
 * POST .../user_extra?_token&_ts&api_version with {"type": "game_time", "param_1": seconds,
 * "param_3": game code} -> {}: adds the seconds to the user's play time and notes the game as
 * last played (a report of 0 seconds only notes the game).
 */
final class PlayTime implements Handler {
    private final Users users;

    PlayTime(Users users) {
        this.users = users;
    }

    @Override
    public Reply handle(Request request) {
        User user = users.byToken(request.param("_token"));
        if (user == null) {
            return Reply.fail(Reply.BAD_TOKEN);
        }
        JsonObject body = request.body();
        long seconds;
        try {
            seconds = Long.parseLong(body.get("param_1").getAsString());
        } catch (RuntimeException e) {
            return Reply.fail(Reply.BAD_PARAMETER);
        }
        if (!"game_time".equals(body.has("type") ? body.get("type").getAsString() : null) || seconds < 0) {
            return Reply.fail(Reply.BAD_PARAMETER);
        }
        synchronized (user) {
            user.playSeconds += seconds;
            if (body.has("param_3") && !body.get("param_3").isJsonNull()) {
                user.lastGame = body.get("param_3").getAsString();
            }
        }
        return Reply.ok(new JsonObject());
    }
}
