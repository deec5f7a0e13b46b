/*
 * Gives each pay method a fixed integer code, 2 or 3, read via getValue.
 */
package com.melronia.fsn.enums;

/**
 * 支付方式，取值与套餐 pay_type 中的代码一致（8 为咪咕话费支付）
 */
public enum PayTypeEnum {
    支付宝(2), 微信(3);

    private final int value;

    PayTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
