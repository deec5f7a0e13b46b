/*
 * Reads the system's screen brightness setting.
 */
package com.melronia.fsn.utils;

import android.app.Activity;
import android.provider.Settings;

/**
 * 系统主题相关.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The system's screen brightness, 0-255. */
    public static int getBrightness(Activity activity) {
        // Returns 125 when the setting can't be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }
}
