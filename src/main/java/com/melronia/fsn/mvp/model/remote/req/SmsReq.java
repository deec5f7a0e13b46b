/*
 * The one-argument constructor leaves code null, for sending a code. The two-argument form adds
 * the code, for logging in.
 */
package com.melronia.fsn.mvp.model.remote.req;

/**
 * 发送验证码、验证码登录、手机号登录
 */
public class SmsReq extends BaseReq {
    private final String mobile;
    private String code;

    public SmsReq(String mobile) {
        this.mobile = mobile;
    }

    public SmsReq(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
