/*
 * Resolves the colorPrimary resource to a colour int for the given Activity.
 */
package com.melronia.fsn.utils;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.melronia.fsn.R;

/**
 * The app's theme colour.
 */
public final class ThemeColorUtils {
    private ThemeColorUtils() {
    }

    public static int getThemeColor(Activity activity) {
        return ContextCompat.getColor(activity, R.color.colorPrimary);
    }
}
