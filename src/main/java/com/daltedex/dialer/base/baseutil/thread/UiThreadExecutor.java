package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the UI thread: at once when already there, otherwise posted to it.
 */
public class UiThreadExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
