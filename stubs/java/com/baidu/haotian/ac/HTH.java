// Stand-in for the Baidu HaoTian device-id SDK (com.baidu.haotian.ac), written for this app: it
// derives the device's id locally instead of asking the SDK's server.
package com.baidu.haotian.ac;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class HTH {
    private static boolean agreed;
    private static String appKey;

    public static void setAgreePolicy(Context context, boolean agree) {
        agreed = agree;
    }

    public static void init(Context context, String key, String secKey, int flag) {
        appKey = key;
    }

    /**
     * The id of this device for the app key given at init; empty before init or without the
     * user's agreement.
     */
    public static String gzfi(Context context, String extra, int timeoutMs, Object callback) {
        if (!agreed || appKey == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(("ht|" + androidId + "|" + appKey).getBytes()).toString();
    }
}
