/*
 * Request that sends long_token together with an order id to get a phone number. Both values are
 * fixed at construction.
 */
package com.melronia.fsn.mvp.model.remote.req;

/**
 * 用运营商令牌换取手机号
 */
public class FindMobileReq extends BaseReq {
    private final String long_token;
    private final String mg_order_id;

    public FindMobileReq(String longToken, String mgOrderId) {
        this.long_token = longToken;
        this.mg_order_id = mgOrderId;
    }
}
