package com.melronia.fsn.mvp.model.remote.req;

/**
 * 查询套餐：type 为 ComboEnum 的取值
 */
public class ComboReq extends BaseReq {
    private final int type;

    public ComboReq(int type) {
        this.type = type;
    }
}
