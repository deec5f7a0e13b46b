/*
 * Sign-in request carrying one sign_id plus BaseReq's token and mode.
 */
package com.melronia.fsn.mvp.model.remote.req;

/**
 * 签到请求
 */
public class SignReq extends BaseReq {
    private String sign_id;

    public SignReq(String signId) {
        this.sign_id = signId;
    }
}
