// Local stand-in for the app's upgrade service: the newer version offered to each channel.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * GET /ezdist/upgrade?_token&channel_code&app_version -> the offer of the catalogue's "upgrade"
 * when it is offered on that channel and its apk_version_code is above app_version, else null.
 */
final class UpgradeOffer implements Handler {
    private final Users users;
    private final Catalogue catalogue;

    UpgradeOffer(Users users, Catalogue catalogue) {
        this.users = users;
        this.catalogue = catalogue;
    }

    @Override
    public Reply handle(Request request) {
        if (users.byToken(request.param("_token")) == null) {
            return Reply.fail(Reply.BAD_TOKEN);
        }
        int appVersion;
        try {
            appVersion = Integer.parseInt(request.param("app_version"));
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.BAD_PARAMETER);
        }
        JsonObject offer = catalogue.upgrade(request.baseUrl());
        JsonArray channels = offer.remove("channels").getAsJsonArray();
        boolean offered = channels.contains(new JsonPrimitive(String.valueOf(request.param("channel_code"))))
                && offer.get("apk_version_code").getAsInt() > appVersion;
        return Reply.ok(offered ? offer : JsonNull.INSTANCE);
    }
}
