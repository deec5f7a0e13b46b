/*
 * Callbacks for both login modes: code sent, error text, login success with the user, and the
 * countdown's ticks and end.
 */
package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.User;

/**
 * 登录页面（验证码登录、一键登录）
 */
public interface LoginView extends IView {
    void onCodeSent(String message);

    /**
     * 验证码登录页面收到错误信息；一键登录页面收到取得的手机号
     */
    void onCodeError(String message);

    void onLoginSuccess(User user);

    void onCountDownTick(long millisUntilFinished);

    void onCountDownFinished();
}
