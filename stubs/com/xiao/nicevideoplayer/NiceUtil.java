// Stand-in for the NiceVideoPlayer library's utilities (not served by the registry): formatTime(ms) formats a time.
package com.xiao.nicevideoplayer;

import java.util.Locale;

public class NiceUtil {
    /** Milliseconds as mm:ss, or hh:mm:ss from one hour. */
    public static String formatTime(long milliseconds) {
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long total = milliseconds / 1000;
        long h = total / 3600, m = total % 3600 / 60, s = total % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
