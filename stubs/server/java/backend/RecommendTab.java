// Local stand-in for the app's backend: the game library lists (RecommendTabConfig and RecommendTab).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * GET .../home_page/recommend_tab?_token&api_version&type[&page_num&page_size]&dg_version&tab_version&withdraw_version.
 * type=all: one page of the catalogue as {"rt_infos": [{"title", "style": "game_box_style", "order_id",
 * "detail": {"game_list", "has_next_page"}}], "unlock_bean", "ezdiv", "reward_tu", "fullscreen_tu"}; page_num is
 * 1-based; without page_num and page_size it is the first page of the default size.
 * type=game_list: the whole catalogue as {"game_list", "ezdiv", "reward_tu", "fullscreen_tu"}.
 */
final class RecommendTab implements Handler {
    private final Users users;
    private final Catalogue catalogue;

    RecommendTab(Users users, Catalogue catalogue) {
        this.users = users;
        this.catalogue = catalogue;
    }

    @Override
    public Reply handle(Request request) {
        User user = users.byToken(request.param("_token"));
        if (user == null) {
            return Reply.fail(Reply.BAD_TOKEN);
        }
        String type = request.param("type");
        if ("all".equals(type)) {
            return page(request, user);
        }
        if ("game_list".equals(type)) {
            JsonObject result = new JsonObject();
            result.add("game_list", catalogue.games(0, catalogue.size(), request.baseUrl()));
            catalogue.addBindTu(result);
            return Reply.ok(result);
        }
        return Reply.fail(Reply.BAD_PARAMETER);
    }

    private Reply page(Request request, User user) {
        JsonObject box = catalogue.recommend();
        Integer pageNum = request.positiveParam("page_num");
        Integer pageSize = request.positiveParam("page_size");
        if (pageNum == null && pageSize == null) {
            pageNum = 1;
            pageSize = box.get("default_page_size").getAsInt();
        }
        if (pageNum == null || pageSize == null || pageNum < 1 || pageSize < 1) {
            return Reply.fail(Reply.BAD_PARAMETER);
        }
        int total = catalogue.size();
        int from = (int) Math.min((long) (pageNum - 1) * pageSize, total);
        int to = (int) Math.min((long) from + pageSize, total);

        JsonObject detail = new JsonObject();
        detail.add("game_list", catalogue.games(from, to, request.baseUrl()));
        detail.addProperty("has_next_page", to < total);
        JsonObject item = new JsonObject();
        item.addProperty("title", box.get("title").getAsString());
        item.addProperty("style", "game_box_style");
        item.addProperty("order_id", box.get("order_id").getAsInt());
        item.add("detail", detail);
        JsonArray items = new JsonArray();
        items.add(item);

        JsonObject result = new JsonObject();
        result.add("rt_infos", items);
        result.addProperty("unlock_bean", catalogue.unlockBean(user));
        catalogue.addBindTu(result);
        return Reply.ok(result);
    }
}
