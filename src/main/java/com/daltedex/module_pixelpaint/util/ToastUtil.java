/*
 * Shows a short toast at the default position through the dialer's ToastUtil, which uses the
 * application context.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;

public class ToastUtil {

    /**
     * Nothing shows without a context.
     */
    public static void showToast(Context context, String message) {
        if (context != null) {
            com.daltedex.dialer.base.ui.ToastUtil.showMessage(context, message);
        }
    }
}
