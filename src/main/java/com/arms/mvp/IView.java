/*
 * Contract for MVP views: only showMessage must be implemented. launchActivity null-checks the
 * intent and starts it through ActivityStarter, and the other defaults do nothing.
 */
package com.arms.mvp;

import android.content.Intent;

import androidx.annotation.NonNull;

import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

/**
 * The view of an MVP screen.
 */
public interface IView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    void showMessage(@NonNull String message);

    default void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    default void killMyself() {
    }
}
