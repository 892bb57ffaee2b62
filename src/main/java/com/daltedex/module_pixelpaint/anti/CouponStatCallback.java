package com.daltedex.module_pixelpaint.anti;

import android.view.View;

/**
 * Hears a claim's anti-fraud check: passed with the index the backend gave, or failed.
 */
public interface CouponStatCallback {
    /** Whether the captured gesture should be sent at all. */
    default boolean preHandle(View view) {
        return true;
    }

    void onSuc(View view, int index);

    /** True when the failure was handled; false shows the network-error toast. */
    boolean onFailed();
}
