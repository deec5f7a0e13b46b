/*
 * Turns a throwable into a one-line summary or into its full stack trace as text.
 */
package com.melronia.fsn.utils;

import android.util.Log;

/**
 * 异常描述.
 */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    /** 异常类名与信息 */
    public static String describe(Throwable e) {
        // Null gives an empty string; a missing message gives text such as "IOException: null".
        return e == null ? "" : e.getClass().getSimpleName() + ": " + e.getMessage();
    }

    public static String getStackTraceString(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
