/*
 * Maps the off and on states to codes 0 and 1, read through getValue.
 */
package com.melronia.fsn.enums;

/**
 * 青少年模式: on or off.
 */
public enum TeenagersTypeEnum {
    NO(0),
    YES(1);

    private final int value;

    TeenagersTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
