/*
 * Sends work either to one shared cached thread pool or to a handler on the main looper. The four
 * background entry points all submit to the same pool, which starts threads on demand and reuses
 * idle ones, so tasks may run at the same time and in no set order. runOnUiThread and postDelayed
 * queue work on the main thread in the order it is posted.
 */
package com.melronia.fsn.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background and main-thread work.
 */
public final class ThreadUtils {
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void runInBackground(Runnable runnable) {
        IO.execute(runnable);
    }

    public static void runOnIoThread(Runnable runnable) {
        IO.execute(runnable);
    }

    public static void execute(Runnable runnable) {
        IO.execute(runnable);
    }

    public static void runAsync(Runnable runnable) {
        IO.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
