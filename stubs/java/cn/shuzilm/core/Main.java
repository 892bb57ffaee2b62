// Stand-in for the device-id SDK (cn.shuzilm.core), written for this app: it derives the device's
// query id locally instead of asking the SDK's server.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

public class Main {
    private static String appKey;

    /** Starts the SDK for the app's key; the key is kept and nothing is asked of a server. */
    public static void init(Context context, String key) {
        appKey = key;
    }

    /**
     * Hands the listener, on the UI thread, an id of this device and app: the same for the same
     * device, package and channel.
     */
    public static void getQueryID(Context context, String channel, String message, int flag, Listener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "|" + context.getPackageName() + "|" + channel;
        String id = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(id));
    }
}
