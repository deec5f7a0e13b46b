package com.arms.mvp;

import android.content.Intent;

/**
 * The default methods of {@link IView}, for code that calls a default explicitly.
 */
public final class ViewDefaults {

    private ViewDefaults() {
    }

    public static void launchActivity(IView view, Intent intent) {
        view.launchActivity(intent);
    }

    public static void killMyself(IView view) {
        view.killMyself();
    }

    public static void showLoading(IView view) {
        view.showLoading();
    }

    public static void hideLoading(IView view) {
        view.hideLoading();
    }

    /** Screens that override initActivityHelper keep nothing else to do. */
    public static void initActivityHelper(IView view) {
    }
}
