/*
 * Builds ColorStateLists in which the first matching state set picks the colour. The empty set
 * matches any state, so it comes last as the fallback.
 */
package com.daltedex.dialer.base;

import android.content.res.ColorStateList;

public class ColorUtils {

    /**
     * Text colours for a control: pressed, focused, then disabled (when given), else normal.
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int focused) {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {}},
                new int[]{pressed, focused, normal});
    }

    /**
     * Disabled is checked first, so a disabled control shows unable even when it is pressed or
     * focused.
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        return new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {android.R.attr.state_focused}, {}},
                new int[]{unable, pressed, focused, normal});
    }
}
