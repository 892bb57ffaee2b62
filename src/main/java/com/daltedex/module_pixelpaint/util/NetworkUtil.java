/*
 * Reports connectivity as NetworkUtils.isConnected() sees it, for this module's callers.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;

import com.daltedex.smartdialer.net.NetworkUtils;

public class NetworkUtil {

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected();
    }
}
