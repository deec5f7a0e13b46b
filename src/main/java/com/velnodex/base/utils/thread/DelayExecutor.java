package com.velnodex.base.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread after a delay.
 */
public final class DelayExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private DelayExecutor() {
    }

    public static void runDelayed(long delayMillis, Runnable task) {
        HANDLER.postDelayed(task, delayMillis);
    }
}
