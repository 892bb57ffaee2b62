// Local stand-in for the app's backend: the experiment service (the stand-in's own endpoint).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * GET /ezalter/diversions?_token&names=a,b -> {"a": {"key": "value"}, ...}: each user falls in one
 * group of each diversion, chosen from the token, and gets that group's value of every key.
 * Unknown diversions are left out.
 */
final class Diversions implements Handler {
    private final Users users;
    private final Catalogue catalogue;

    Diversions(Users users, Catalogue catalogue) {
        this.users = users;
        this.catalogue = catalogue;
    }

    @Override
    public Reply handle(Request request) {
        User user = users.byToken(request.param("_token"));
        if (user == null) {
            return Reply.fail(Reply.BAD_TOKEN);
        }
        String names = request.param("names");
        if (names == null) {
            return Reply.fail(Reply.BAD_PARAMETER);
        }
        JsonObject result = new JsonObject();
        for (String name : names.split(",")) {
            JsonObject diversion = catalogue.diversions().getAsJsonObject(name);
            if (diversion == null) {
                continue;
            }
            JsonObject values = new JsonObject();
            for (Map.Entry<String, JsonElement> key : diversion.entrySet()) {
                JsonArray groups = key.getValue().getAsJsonArray();
                int group = Math.floorMod((user.token + name).hashCode(), groups.size());
                values.add(key.getKey(), groups.get(group));
            }
            result.add(name, values);
        }
        return Reply.ok(result);
    }
}
