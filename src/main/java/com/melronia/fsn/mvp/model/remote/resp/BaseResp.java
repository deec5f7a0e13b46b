package com.melronia.fsn.mvp.model.remote.resp;

/**
 * The server's answer: flag tells success; code and msg say why not.
 */
public class BaseResp<T> {
    private boolean flag;
    private String code;
    private String msg;
    private T data;

    public boolean isFlag() {
        return flag;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
