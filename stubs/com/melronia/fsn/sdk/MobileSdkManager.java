/*
 * Stand-in for the carrier's one-tap sign-in / number-authentication SDK (not served by any registry).
 * Plain: it never has a SIM number to give, so every fetch answers as the SDK does when it cannot get one,
 * and the screens take their own fallback (SMS login, the phone input row).
 */
package com.melronia.fsn.sdk;

import com.melronia.fsn.callback.SmsCallback;
import com.melronia.fsn.contract.view.RechargeView2;

public class MobileSdkManager {
    private static final MobileSdkManager INSTANCE = new MobileSdkManager();

    public static MobileSdkManager getInstance() {
        return INSTANCE;
    }

    /** One-tap login is offered only when the SDK can authenticate the number: never here. */
    public boolean isAvailable() {
        return false;
    }

    public void preLogin() {
    }

    public void fetchPhoneNumber(SmsCallback callback) {
        callback.onFailure("无法获取本机号码", "-1");
    }

    public void fetchPhoneNumber(RechargeView2 view) {
        view.showDefaultState();
    }

    public String getOperatorName() {
        return "未知运营商";
    }

    public void release() {
    }
}
