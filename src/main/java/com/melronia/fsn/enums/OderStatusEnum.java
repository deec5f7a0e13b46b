/*
 * Assigns each order status its integer code, 0 through 3, exposed by getValue.
 */
package com.melronia.fsn.enums;

/**
 * 订单支付状态
 */
public enum OderStatusEnum {
    充值中(0), 充值成功(1), 充值失败(2), 签约成功_扣款失败(3);

    private final int value;

    OderStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
