package com.arms.mvp;

import android.content.Intent;

import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

/**
 * The default methods of {@link IView}, for code that calls a default explicitly.
 */
public final class ViewDefaults {

    private ViewDefaults() {
    }

    /*
     * These run the defaults' bodies: a screen that overrides a method and calls its default here
     * would recurse if they called the view's method back.
     */
    public static void launchActivity(IView view, Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    public static void killMyself(IView view) {
    }

    public static void showLoading(IView view) {
    }

    public static void hideLoading(IView view) {
    }

    /** Screens that override initActivityHelper keep nothing else to do. */
    public static void initActivityHelper(IView view) {
    }
}
