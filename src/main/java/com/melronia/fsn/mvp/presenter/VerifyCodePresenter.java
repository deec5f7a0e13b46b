/*
 * Adds the verify-code screen's names to the inherited login flow. sendCode forwards to
 * sendVerifyCode and verifyCode forwards to login, and both pass their arguments through
 * unchanged.
 */
package com.melronia.fsn.mvp.presenter;

import com.melronia.fsn.contract.model.RechargeContract;
import com.melronia.fsn.contract.view.VerifyCodeView;

import javax.inject.Inject;

/**
 * 输入验证码页面：发送验证码、校验验证码并登录, as the code login does
 */
public class VerifyCodePresenter extends LoginPresenter {

    @Inject
    public VerifyCodePresenter(RechargeContract.Model model, VerifyCodeView rootView) {
        super(model, rootView);
    }

    public void sendCode(String phone) {
        sendVerifyCode(phone);
    }

    public void verifyCode(String phone, String code) {
        login(phone, code);
    }
}
