/*
 * Writes debug and error logs through android.util.Log only while AppConfig.DEBUG is true; a null
 * tag falls back to "fsn", and debug, error and log are thin wrappers that end in d or e.
 */
package com.melronia.fsn.util;

import android.util.Log;

import com.melronia.fsn.app.AppConfig;

/**
 * The app's logger; quiet in release builds.
 */
public final class Logger {
    private static final String TAG = "fsn";

    private Logger() {
    }

    public static void d(String tag, Object msg) {
        if (AppConfig.DEBUG) {
            Log.d(tag == null ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void e(String tag, Object msg) {
        if (AppConfig.DEBUG) {
            Log.e(tag == null ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void error(Object msg) {
        e(TAG, msg);
    }

    public static void log(Object msg) {
        d(TAG, msg);
    }
}
