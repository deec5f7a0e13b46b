package com.melronia.fsn.contract.view;

/**
 * 输入验证码页面: the login view, with the code request's answer under this screen's names.
 */
public interface VerifyCodeView extends LoginView {
    void onSendCodeResult(String message);

    void onRetry();

    @Override
    default void onCodeSent(String message) {
        onSendCodeResult(message);
    }

    /** A refused code request: its answer, then a retry. */
    @Override
    default void onCodeError(String message) {
        onSendCodeResult(message);
        onRetry();
    }
}
