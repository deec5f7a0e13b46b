package com.melronia.fsn.mvp.model.remote.req;

import com.melronia.fsn.app.AppConfig;

/**
 * The common part of every request: who asks, and for which content mode.
 */
public class BaseReq {
    private String token;
    private int mode;

    public BaseReq() {
        this.token = AppConfig.getInstance().getAccessToken();
        this.mode = AppConfig.getInstance().getMode();
    }

    public String getToken() {
        return token;
    }

    public int getMode() {
        return mode;
    }
}
