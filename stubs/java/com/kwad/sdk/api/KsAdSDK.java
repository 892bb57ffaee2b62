// Stand-in for the KS ad SDK (com.kwad.sdk.api), written for this app: no ad server; every load
// answers with a plain placeholder ad, and showing it fires its callbacks.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {
    static volatile Context context;

    /** Starts the SDK for an app id; false without one. */
    public static boolean init(Context context, SdkConfig config) {
        if (config == null || TextUtils.isEmpty(config.appId)) {
            return false;
        }
        KsAdSDK.context = context.getApplicationContext();
        return true;
    }

    public static String getSDKVersion() {
        return "stand-in-1.0";
    }

    public static KsLoadManager getLoadManager() {
        return KsLoadManager.INSTANCE;
    }
}
