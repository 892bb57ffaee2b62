// Local stand-in for the app's backend: the rewards of the game float.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * POST /a/fw/.../game_reward?_token&api_version with {"game_code", "game_type", "reward_type",
 * "index"} -> {"reward_list": [coupon, coins, beans], "user_info": profile}.
 * A claim needs a touch captured by btn_log in the last minute (else 4002) and stays within the
 * day's limit of its type (else 4003). A coupon claim adds a coupon; a coins claim pays
 * 50 + 10 x the day's coin claims; a beans claim pays the beans earned by play time (one per
 * 6 s). Each slot answers the next amount and whether the day's limit is reached.
 */
final class GameReward implements Handler {
    static final int NO_TOUCH = 4002;
    static final int DAILY_LIMIT = 4003;
    static final int COUPON_LIMIT = 3;
    static final int COINS_LIMIT = 5;
    static final int BEANS_LIMIT = 3;

    private final Users users;
    private final Catalogue catalogue;

    GameReward(Users users, Catalogue catalogue) {
        this.users = users;
        this.catalogue = catalogue;
    }

    @Override
    public Reply handle(Request request) {
        User user = users.byToken(request.param("_token"));
        if (user == null) {
            return Reply.fail(Reply.BAD_TOKEN);
        }
        String type = Request.string(request.body(), "reward_type");
        synchronized (user) {
            if (System.currentTimeMillis() - user.lastTouchAt > 60_000) {
                return Reply.fail(NO_TOUCH);
            }
            user.lastTouchAt = 0;
            switch (type) {
                case "coupon":
                    if (claims(user, type) >= COUPON_LIMIT) {
                        return Reply.fail(DAILY_LIMIT);
                    }
                    user.coupons++;
                    break;
                case "coins":
                    if (claims(user, type) >= COINS_LIMIT) {
                        return Reply.fail(DAILY_LIMIT);
                    }
                    user.coins += nextCoins(user);
                    break;
                case "beans":
                    if (claims(user, type) >= BEANS_LIMIT || earnedBeans(user) == 0) {
                        return Reply.fail(earnedBeans(user) == 0 ? Reply.BAD_PARAMETER : DAILY_LIMIT);
                    }
                    long beans = earnedBeans(user);
                    user.beans += beans;
                    user.beansPaid += beans;
                    break;
                default:
                    return Reply.fail(Reply.BAD_PARAMETER);
            }
            user.claims.merge(LocalDate.now() + " " + type, 1, Integer::sum);
            JsonObject result = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(slot("wc", 1, claims(user, "coupon") >= COUPON_LIMIT));
            list.add(slot("c", nextCoins(user), claims(user, "coins") >= COINS_LIMIT));
            list.add(slot("b", earnedBeans(user), claims(user, "beans") >= BEANS_LIMIT));
            result.add("reward_list", list);
            result.add("user_info", Profile.of(user, catalogue));
            return Reply.ok(result);
        }
    }

    private static int claims(User user, String type) {
        return user.claims.getOrDefault(LocalDate.now() + " " + type, 0);
    }

    private static int nextCoins(User user) {
        return 50 + 10 * claims(user, "coins");
    }

    private static long earnedBeans(User user) {
        return user.playSeconds / 6 - user.beansPaid;
    }

    private static JsonObject slot(String unit, long num, boolean max) {
        JsonObject slot = new JsonObject();
        slot.addProperty("unit", unit);
        slot.addProperty("num", num);
        slot.addProperty("is_max", max);
        return slot;
    }
}
