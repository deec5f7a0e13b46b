/*
 * Gives each package kind an integer code, fixed at construction and read via getValue.
 */
package com.melronia.fsn.enums;

/**
 * 套餐类别：MOBILE 为会员套餐，RECHARGE 为书币充值
 */
public enum ComboEnum {
    MOBILE(1), RECHARGE(2);

    private final int value;

    ComboEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
