/*
 * Reads the channel code from the app's own manifest meta-data.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelCodeUtils {

    /**
     * The distribution channel, from the manifest's CHANNEL_CODE meta-data.
     */
    public static String getChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With meta-data present but no CHANNEL_CODE entry, get returns null, and
            // String.valueOf turns that into the text "null" rather than an empty string.
            return info.metaData == null ? "" : String.valueOf(info.metaData.get("CHANNEL_CODE"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
