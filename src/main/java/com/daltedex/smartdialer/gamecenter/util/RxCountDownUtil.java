package com.daltedex.smartdialer.gamecenter.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * A countdown on the UI thread: from count down to 0, one tick per period, each tick at its own
 * time from the start so the ticks do not drift. It starts when its callback is set.
 */
public class RxCountDownUtil {

    public interface TimerCallBack {
        void onFinish();

        void onTick(long remaining);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long count;
    private final long periodMillis;
    private long start;
    private TimerCallBack callBack;

    public RxCountDownUtil(long count, long period, TimeUnit unit) {
        this.count = count;
        this.periodMillis = unit.toMillis(period);
    }

    public RxCountDownUtil setOnTimerCallBack(TimerCallBack callBack) {
        cancel();
        this.callBack = callBack;
        start = SystemClock.uptimeMillis();
        schedule(1);
        return this;
    }

    private void schedule(long tick) {
        if (tick > count) {
            TimerCallBack finished = callBack;
            callBack = null;
            finished.onFinish();
            return;
        }
        handler.postAtTime(() -> {
            if (callBack != null) {
                callBack.onTick(count - tick);
                if (callBack != null) {
                    schedule(tick + 1);
                }
            }
        }, this, start + tick * periodMillis);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(this);
        callBack = null;
    }
}
