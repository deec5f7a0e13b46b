package com.velnodex.base.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * View helpers.
 */
public final class ViewUtils {

    /** Where a compound drawable sits beside a text. */
    public enum POSITION {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private ViewUtils() {
    }

    /** Puts the drawable beside the text at the given side, removing the others. */
    public static void setDrawable(TextView view, int drawableRes, POSITION position) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        view.setCompoundDrawables(position == POSITION.LEFT ? drawable : null, position == POSITION.TOP ? drawable : null,
                position == POSITION.RIGHT ? drawable : null, position == POSITION.BOTTOM ? drawable : null);
    }

    /** Removes every fragment the manager holds. */
    public static void clearFragments(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            ft.remove(fragment);
        }
        ft.commitNowAllowingStateLoss();
    }
}
