package com.melronia.fsn.enums;

/**
 * How a new version is offered: a tip the user may close, or a forced update.
 */
public enum VersionEnum {
    TIPS(1),
    FORCE(2);

    private final int value;

    VersionEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
