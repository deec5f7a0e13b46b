/*
 * Sets a window's brightness from a 0-255 level, and converts dp to pixels through DensityUtil.
 */
package com.melronia.fsn.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 屏幕亮度.
 */
public final class BrightnessUtils {
    private BrightnessUtils() {
    }

    /** Sets the window's brightness, 0-255. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Clamps the level to 0-255, then scales it to the 0-1 range the window takes; for example
        // 128 gives about 0.502 and -5 gives 0.
        params.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(params);
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }
}
