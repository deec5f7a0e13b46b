/*
 * Shows toasts with the application context from any thread: on the main thread the toast is shown
 * directly, and on other threads it is posted to a main-looper handler. Every entry point ends in
 * showTimed, which maps its duration to a short or a long toast.
 */
package com.melronia.fsn.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.melronia.fsn.app.AppConfig;

/**
 * Toasts, from any thread.
 */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        showTimed(text, Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes int resId) {
        show(AppConfig.getInstance().getContext().getText(resId));
    }

    public static void showLong(CharSequence text) {
        showTimed(text, Toast.LENGTH_LONG);
    }

    /** Shows the text; a duration of a second or more is a long toast. */
    public static void showTimed(CharSequence text, int duration) {
        // Accepts both Toast constants and milliseconds: LENGTH_LONG or any value of 1000 and
        // above gives a long toast, so 2000 is long while 500 and LENGTH_SHORT are short.
        int length = duration >= 1000 || duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = () -> Toast.makeText(AppConfig.getInstance().getContext(), text, length).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
