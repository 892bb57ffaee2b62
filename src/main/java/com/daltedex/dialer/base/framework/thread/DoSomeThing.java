/*
 * Work that returns a T; RxUtils.io runs it with no arguments.
 */
package com.daltedex.dialer.base.framework.thread;

public interface DoSomeThing<T> {
    T execute(Object... os);
}
