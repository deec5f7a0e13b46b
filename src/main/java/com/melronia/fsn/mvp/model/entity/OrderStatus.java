/*
 * The answer to an order query: the order record together with the buyer's updated membership
 * info.
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.Data;

/**
 * 订单状态
 */
@Data
public class OrderStatus {
    private RechargeOrderEntity order_info;
    private UserInfo user_info;
}
