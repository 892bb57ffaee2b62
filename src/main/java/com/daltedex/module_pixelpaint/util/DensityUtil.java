/*
 * Rounds dp times screen density to whole pixels: 10 dp at density 2.75 is 27.5, which gives 28.
 */
package com.daltedex.module_pixelpaint.util;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DensityUtil {

    public static int dp2px(float dp) {
        return Math.round(dp * BaseUtil.getAppContext().getResources().getDisplayMetrics().density);
    }
}
