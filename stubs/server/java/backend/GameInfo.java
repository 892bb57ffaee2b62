// Local stand-in for the app's backend: the detail of a game.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * GET .../cp_game_info?_token&api_version&gl_version&game_code -> the game's detail as the app's
 * CPGameDetailBean reads it, from the catalogue: label, icon, description, tags, score, package,
 * download address and launcher activity.
 */
final class GameInfo implements Handler {
    private final Users users;
    private final Catalogue catalogue;

    GameInfo(Users users, Catalogue catalogue) {
        this.users = users;
        this.catalogue = catalogue;
    }

    /**
     * Checks the token before the game code, so an unknown token answers BAD_TOKEN even when
     * game_code is missing; a missing or unknown code then answers NOT_FOUND.
     */
    @Override
    public Reply handle(Request request) {
        if (users.byToken(request.param("_token")) == null) {
            return Reply.fail(Reply.BAD_TOKEN);
        }
        String code = request.param("game_code");
        // The lookup returns a copy whose "files/" strings are made absolute under the request's
        // base URL, so the icon and apk_url reach the app as full URLs.
        JsonObject game = code == null ? null : catalogue.game(code, request.baseUrl());
        if (game == null) {
            return Reply.fail(Reply.NOT_FOUND);
        }
        JsonObject detail = new JsonObject();
        detail.add("app_label", game.get("apk_title"));
        detail.add("app_icon", game.get("game_icon"));
        // With apk_title "A", first_category "益智", hint "再玩得" and next_coins 60, this builds
        // "A：益智类游戏，再玩得60金币"; a missing field throws, which the server answers as a server error.
        detail.addProperty("description", game.get("apk_title").getAsString() + "：" + game.get("first_category").getAsString()
                + "类游戏，" + game.get("hint").getAsString() + game.get("next_coins").getAsInt() + "金币");
        JsonArray tags = new JsonArray();
        tags.add(game.get("first_category"));
        tags.add(game.get("category"));
        detail.add("tags_highlight", tags);
        detail.add("game_score", game.get("game_score"));
        detail.add("application_id", game.get("package_name"));
        detail.add("apk_url", game.get("apk_url"));
        detail.add("launcher_activity", game.get("launch_mode"));
        // True only for exactly "landscape"; any other orientation value gives false.
        detail.addProperty("is_horizontal", "landscape".equals(game.get("screen_orientation").getAsString()));
        detail.addProperty("developer_name", "游戏中心");
        return Reply.ok(detail);
    }
}
