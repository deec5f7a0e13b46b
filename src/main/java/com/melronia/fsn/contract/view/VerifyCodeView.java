package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.User;

/**
 * 输入验证码页面
 */
public interface VerifyCodeView extends IView {
    void onLoginSuccess(User user);

    void onSendCodeResult(String message);

    void onCountDownTick(long millisUntilFinished);

    void onCountDownFinished();

    void onRetry();
}
