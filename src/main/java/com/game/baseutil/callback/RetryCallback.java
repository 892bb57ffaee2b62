/*
 * A no-argument callback; ErrorFragment takes one through setRetryCallback.
 */
package com.game.baseutil.callback;

public interface RetryCallback {
    void retry();
}
