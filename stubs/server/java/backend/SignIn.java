// Local stand-in for the app's backend: sign-in and sign-out of an account (the stand-in's own endpoints).
package backend;

import com.google.gson.JsonObject;

/**
 * POST /auth/login?_token&phone=N or &weixin_code=C -> {"token", "ticket", "phone", "weixin_ext"}:
 * signs the guest in to the phone's or WeChat user's account (a WeChat code stands for the openid
 * "o" + the code). POST /auth/logout?_token -> {"token"} of the device's new guest.
 */
final class SignIn implements Handler {
    private final Users users;
    private final boolean login;

    SignIn(Users users, boolean login) {
        this.users = users;
        this.login = login;
    }

    @Override
    public Reply handle(Request request) {
        User user = users.byToken(request.param("_token"));
        if (user == null) {
            return Reply.fail(Reply.BAD_TOKEN);
        }
        JsonObject result = new JsonObject();
        if (!login) {
            result.addProperty("token", users.signOut(user).token);
            return Reply.ok(result);
        }
        String phone = request.param("phone");
        String code = request.param("weixin_code");
        if ((phone == null) == (code == null) || (phone != null && !phone.matches("1\\d{10}"))) {
            return Reply.fail(Reply.BAD_PARAMETER);
        }
        User account = users.signIn(user, phone != null ? "phone:" + phone : "weixin:o" + code);
        if (phone != null) {
            account.phone = phone;
            account.nickName = "用户" + phone.substring(7);
        } else {
            account.openid = "o" + code;
            account.nickName = "微信用户" + code.substring(Math.max(0, code.length() - 4));
        }
        result.addProperty("token", account.token);
        result.addProperty("ticket", account.ticket);
        result.addProperty("phone", account.phone);
        if (account.openid != null) {
            JsonObject weixin = new JsonObject();
            weixin.addProperty("openid", account.openid);
            weixin.addProperty("nickname", account.nickName);
            result.addProperty("weixin_ext", weixin.toString());
        }
        return Reply.ok(result);
    }
}
