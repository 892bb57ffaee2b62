// Local stand-in for the app's backend: the game catalogue and app config read from its data file.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * /server/catalogue.json on the class path: "app_config" (what tab_config answers), "recommend" (the game box
 * item of recommend_tab) and "games" (the cells, in list order). A string value starting with "files/" is a path
 * on this server and is answered as an absolute URL under the server's base URL.
 */
final class Catalogue {
    static final String RESOURCE = "/server/catalogue.json";

    private final JsonObject appConfig;
    private final JsonObject recommend;
    private final JsonObject diversions;
    private final JsonArray games;
    private final JsonObject upgrade;
    private final JsonObject upgradeReward;

    private Catalogue(JsonObject root) {
        appConfig = root.getAsJsonObject("app_config");
        recommend = root.getAsJsonObject("recommend");
        diversions = root.getAsJsonObject("diversions");
        games = root.getAsJsonArray("games");
        upgrade = root.getAsJsonObject("upgrade");
        upgradeReward = root.getAsJsonObject("upgrade_reward");
    }

    static Catalogue load() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IOException(RESOURCE + " is not on the class path");
            }
            return new Catalogue(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    JsonObject appConfig() {
        return appConfig.deepCopy();
    }

    /** The experiment diversions: for each, its keys and the values one group of users gets each. */
    JsonObject diversions() {
        return diversions;
    }

    /** The newer version on offer, its file paths made absolute: "channels" it is offered on and the offer. */
    JsonObject upgrade(String baseUrl) {
        return absolute(upgrade.deepCopy(), baseUrl).getAsJsonObject();
    }

    /** The reward for upgrading: its "type" ("coin" or a coupon) and "amount". */
    JsonObject upgradeReward() {
        return upgradeReward;
    }

    JsonObject recommend() {
        return recommend;
    }

    /** Whether the user's beans are unlocked: the recommend box's unlock_bean of a guest or of a signed-in account. */
    boolean unlockBean(User user) {
        return recommend.getAsJsonObject("unlock_bean").get(user.ticket == null ? "guest" : "account").getAsBoolean();
    }

    int size() {
        return games.size();
    }

    /** Copies of the cells from index from (inclusive) to to (exclusive), their file paths made absolute. */
    JsonArray games(int from, int to, String baseUrl) {
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) {
            page.add(absolute(games.get(i).deepCopy(), baseUrl));
        }
        return page;
    }

    /** The game of that code, its file paths made absolute, or null. */
    JsonObject game(String code, String baseUrl) {
        for (JsonElement game : games) {
            if (game.getAsJsonObject().get("code").getAsString().equals(code)) {
                return absolute(game.deepCopy(), baseUrl).getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds the ad and experiment keys the app's GameBindTu reads, from app_config. */
    void addBindTu(JsonObject result) {
        for (String key : new String[]{"ezdiv", "reward_tu", "fullscreen_tu"}) {
            result.add(key, appConfig.get(key).deepCopy());
        }
    }

    private static JsonElement absolute(JsonElement element, String baseUrl) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue(), baseUrl));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i), baseUrl));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("files/")) {
            return new JsonPrimitive(baseUrl + element.getAsString());
        }
        return element;
    }
}
