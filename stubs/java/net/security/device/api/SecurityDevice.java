// Stand-in for the Aliyun device-security SDK (net.security.device.api), written for this app: it
// derives the device's session token locally instead of asking the SDK's server.
package net.security.device.api;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class SecurityDevice {
    private static final SecurityDevice INSTANCE = new SecurityDevice();
    /** The code of a session that holds a token. */
    public static final int SUCCESS = 10000;

    private Context context;
    private String appKey;

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, Object listener) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    /** The session of this device and app key; null before init. */
    public Session getSession() {
        if (context == null) {
            return null;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new Session(SUCCESS, UUID.nameUUIDFromBytes(("aliyun|" + androidId + "|" + appKey).getBytes()).toString());
    }

    public static class Session {
        public final int code;
        public final String session;

        Session(int code, String session) {
            this.code = code;
            this.session = session;
        }
    }
}
