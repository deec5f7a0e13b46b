/*
 * Holds the order id plus payment payloads that differ by channel: a string body, a WXOrderEntity,
 * a pre-entrust id, a redirect URL or a MiguOrderInfo.
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.Data;

/**
 * 创建订单的结果，按支付渠道带不同的支付参数
 */
@Data
public class OrderEntity {
    private long order_id;
    private String ali_body;
    private WXOrderEntity wx_body;
    private String pre_entrust_id;
    private String redirect_url;
    private MiguOrderInfo mg_body;
}
