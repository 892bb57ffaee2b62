/*
 * Int form of DensityUtil.dp2px, with the same density and rounding.
 */
package com.daltedex.module_pixelpaint.util;

public class DimentionUtil {

    public static int dp2px(int dp) {
        return DensityUtil.dp2px(dp);
    }
}
