/*
 * Takes any number of untyped values in one call.
 */
package com.daltedex.dialer.base.framework.thread;

public interface OnNext {
    void next(Object... os);
}
