/*
 * Returns the app context's display metrics, which give screen width, height and density.
 */
package com.daltedex.smartdialer.utils;

import android.util.DisplayMetrics;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ScreenSizeUtil {

    public static DisplayMetrics getScreenSize() {
        return BaseUtil.getAppContext().getResources().getDisplayMetrics();
    }
}
