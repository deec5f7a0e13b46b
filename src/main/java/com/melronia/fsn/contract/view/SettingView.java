package com.melronia.fsn.contract.view;

import androidx.annotation.NonNull;

import com.melronia.fsn.utils.ToastUtils;
import com.arms.mvp.IView;

/**
 * 设置页面
 */
public interface SettingView extends IView {
    /** Messages are shown as toasts. */
    @Override
    default void showMessage(@NonNull String message) {
        ToastUtils.show(message);
    }

    /** The user has signed out: hide the account entries and tell the app. */
    void refreshAccountViews();
}
