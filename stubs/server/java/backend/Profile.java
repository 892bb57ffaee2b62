// Local stand-in for the app's backend: the user's profile.
package backend;

import com.google.gson.JsonObject;

/**
 * GET .../user_profile?_token&api_version -> the user's profile as the app's UserProfile reads it:
 * nick name, gender, coins, beans (a new user starts with init_bean_amount), unlock_bean (from the catalogue).
 */
final class Profile implements Handler {
    private final Users users;
    private final Catalogue catalogue;

    Profile(Users users, Catalogue catalogue) {
        this.users = users;
        this.catalogue = catalogue;
    }

    @Override
    public Reply handle(Request request) {
        User user = users.byToken(request.param("_token"));
        if (user == null) {
            return Reply.fail(Reply.BAD_TOKEN);
        }
        synchronized (user) {
            return Reply.ok(of(user, catalogue));
        }
    }

    /** The user's profile as the app reads it. */
    static JsonObject of(User user, Catalogue catalogue) {
        JsonObject result = new JsonObject();
        result.addProperty("profile_picture", "");
        result.addProperty("nick_name", user.nickName == null ? "游客" : user.nickName);
        result.addProperty("gender", 1);
        result.addProperty("birthday", 0);
        result.addProperty("coins", user.coins);
        result.addProperty("bean_amount", user.beans + catalogue.appConfig().get("init_bean_amount").getAsLong());
        result.addProperty("unlock_bean", catalogue.unlockBean(user));
        result.addProperty("coupon_cnt", user.coupons);
        result.addProperty("created_time", String.valueOf(user.createdAt));
        return result;
    }
}
