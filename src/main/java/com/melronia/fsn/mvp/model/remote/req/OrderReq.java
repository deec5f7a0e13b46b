/*
 * Order request whose four constructors fill different field subsets for different calls. Any
 * field a constructor leaves unset stays 0, or null for objects.
 */
package com.melronia.fsn.mvp.model.remote.req;

/**
 * 订单请求：创建订单（支付方式 + 套餐，或咪咕的手机号）、查询订单
 */
public class OrderReq extends BaseReq {
    private long order_id;
    private int pay_type;
    private String code;
    private String mobile;
    private String access_token;
    /**
     * Boxed, so it stays null unless the (orderId, accessToken, query) constructor sets it. Null
     * is therefore distinct from an explicit false.
     */
    private Boolean query;

    public OrderReq(long orderId) {
        this.order_id = orderId;
    }

    public OrderReq(int payType, String packageCode) {
        this.pay_type = payType;
        this.code = packageCode;
    }

    /**
     * Used for the phone-number flow: it sets the pay type, mobile and access token, and leaves
     * code null and order_id 0.
     */
    public OrderReq(int payType, String mobile, String accessToken) {
        this.pay_type = payType;
        this.mobile = mobile;
        this.access_token = accessToken;
    }

    public OrderReq(long orderId, String accessToken, boolean query) {
        this.order_id = orderId;
        this.access_token = accessToken;
        this.query = query;
    }
}
