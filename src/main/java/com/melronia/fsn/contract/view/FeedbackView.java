/*
 * View for the feedback screen, which needs one callback of its own beyond IView: the report of a
 * successful submission.
 */
package com.melronia.fsn.contract.view;

import androidx.annotation.NonNull;

import com.melronia.fsn.utils.ToastUtils;
import com.arms.mvp.IView;

/**
 * 意见反馈页面
 */
public interface FeedbackView extends IView {
    /** Messages are shown as toasts. */
    @Override
    default void showMessage(@NonNull String message) {
        ToastUtils.show(message);
    }

    void onFeedbackSuccess();
}
