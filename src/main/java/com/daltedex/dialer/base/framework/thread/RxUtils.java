package com.daltedex.dialer.base.framework.thread;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RxUtils {

    /**
     * Does the work on an I/O thread and hands its result to the callback on the UI thread.
     */
    public static <T> Subscription io(DoSomeThing<T> work, Callback<T> callback) {
        return Observable.fromCallable(() -> work.execute())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::call, Throwable::printStackTrace);
    }
}
