/*
 * Reading-preference picker view; it adds nothing to IView except routing showMessage to
 * ActivityStarter by default.
 */
package com.melronia.fsn.contract.view;

import androidx.annotation.NonNull;

import com.arms.mvp.IView;

import arms.core.utils.ActivityStarter;

/**
 * 阅读偏好选择页
 */
public interface GenderView extends IView {
    @Override
    default void showMessage(@NonNull String message) {
        ActivityStarter.showMessage(message);
    }

}
