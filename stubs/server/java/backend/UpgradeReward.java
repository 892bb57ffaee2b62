// Local stand-in for the app's backend: the reward for upgrading the app.
package backend;

import com.google.gson.JsonObject;

/**
 * GET .../ezupgrade_withdraw_coupon?_token -> the catalogue's "upgrade_reward" {"type", "amount"}.
 * POST .../send_coins?_token with {"type": "ez_upgrade", "old_app_version", ...} pays that amount in
 * coins, POST .../send_coupon?_token with {"source": 35, "old_app_version", ...} in withdraw
 * coupons. A user is paid once for each version upgraded from (else 4005). Both answer {"coins",
 * "withdraw_coupon_cnt", "cnt": the amount paid}.
 */
final class UpgradeReward implements Handler {
    static final int ALREADY_PAID = 4005;

    private final Users users;
    private final Catalogue catalogue;

    UpgradeReward(Users users, Catalogue catalogue) {
        this.users = users;
        this.catalogue = catalogue;
    }

    @Override
    public Reply handle(Request request) {
        User user = users.byToken(request.param("_token"));
        if (user == null) {
            return Reply.fail(Reply.BAD_TOKEN);
        }
        if ("GET".equals(request.method())) {
            return Reply.ok(catalogue.upgradeReward().deepCopy());
        }
        JsonObject body = request.body();
        boolean coins = request.path().endsWith("/send_coins");
        if (coins ? !"ez_upgrade".equals(Request.string(body, "type")) : !"35".equals(Request.string(body, "source"))) {
            return Reply.fail(Reply.BAD_PARAMETER);
        }
        int from;
        try {
            from = Integer.parseInt(Request.string(body, "old_app_version"));
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.BAD_PARAMETER);
        }
        int amount = catalogue.upgradeReward().get("amount").getAsInt();
        synchronized (user) {
            if (!user.upgradesPaid.add(from)) {
                return Reply.fail(ALREADY_PAID);
            }
            if (coins) {
                user.coins += amount;
            } else {
                user.coupons += amount;
            }
            JsonObject result = new JsonObject();
            result.addProperty("coins", user.coins);
            result.addProperty("withdraw_coupon_cnt", user.coupons);
            result.addProperty("cnt", amount);
            return Reply.ok(result);
        }
    }
}
