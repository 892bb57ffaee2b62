// Local stand-in for the app's backend: guest sign-in of a new device (the stand-in's own endpoint).
package backend;

import com.google.gson.JsonObject;

/** POST /auth/guest?device_id=ID -> {"token"}: the same device gets the same token back. */
final class GuestSignIn implements Handler {
    private final Users users;

    GuestSignIn(Users users) {
        this.users = users;
    }

    @Override
    public Reply handle(Request request) {
        String deviceId = request.param("device_id");
        if (deviceId == null) {
            return Reply.fail(Reply.BAD_PARAMETER);
        }
        JsonObject result = new JsonObject();
        result.addProperty("token", users.guest(deviceId).token);
        return Reply.ok(result);
    }
}
