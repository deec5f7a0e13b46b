/*
 * Order details in an order result: the activity id, the order id and the phone number.
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.Data;

/**
 * 咪咕订单信息
 */
@Data
public class MiguOrderInfo {
    private String activity_id;
    private String mg_order_id;
    private String mobile;
}
