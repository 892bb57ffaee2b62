package com.daltedex.dialer.base.baseutil.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Background threads: one pool for I/O, such as network requests whose results are then posted to
 * the UI thread.
 */
public class BackgroundExecutor {

    public enum ThreadType {
        IO
    }

    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService DELAY = Executors.newSingleThreadScheduledExecutor();
    private static final Scheduler POST_UI = Schedulers.from(IO);

    /**
     * The scheduler that requests run on before their results are observed on the UI thread.
     */
    public static Scheduler postui() {
        return POST_UI;
    }

    /**
     * Runs the task on a thread of the given type after delayMillis.
     */
    public static void execute(Runnable runnable, long delayMillis, ThreadType type) {
        DELAY.schedule(() -> IO.execute(runnable), delayMillis, TimeUnit.MILLISECONDS);
    }
}
