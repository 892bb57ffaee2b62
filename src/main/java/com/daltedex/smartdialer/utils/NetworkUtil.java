/*
 * Thin network checks that pass through to NetworkUtils, with the Wi-Fi check given the app
 * context.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.net.NetworkUtils;

public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isConnected();
    }

    public static boolean isWifi() {
        return NetworkUtils.isWifi(BaseUtil.getAppContext());
    }
}
