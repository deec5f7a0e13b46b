package com.melronia.fsn.app.rx;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the work on the IO threads and delivers the result on the main thread.
 */
public final class SchedulerTransformer {
    private SchedulerTransformer() {
    }

    public static <T> Single<T> schedule(Single<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
