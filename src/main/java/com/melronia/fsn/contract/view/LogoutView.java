package com.melronia.fsn.contract.view;

import androidx.annotation.NonNull;

import com.melronia.fsn.utils.ToastUtils;
import com.arms.mvp.IView;

/**
 * 注销账号页面
 */
public interface LogoutView extends IView {
    /** Messages are shown as toasts. */
    @Override
    default void showMessage(@NonNull String message) {
        ToastUtils.show(message);
    }

    /** The server accepted the cancellation: wipe the local account data. */
    void onLogoutStart();

    void onLogoutComplete();
}
