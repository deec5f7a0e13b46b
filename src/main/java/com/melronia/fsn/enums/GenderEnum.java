/*
 * Pairs each gender with an integer code and converts stored codes back to constants.
 */
package com.melronia.fsn.enums;

/**
 * The reader's gender, which picks the recommended content.
 */
public enum GenderEnum {
    NORMAL(0),
    BOY(1),
    GIRL(2);

    private final int value;

    GenderEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over all constants; an unknown code such as 7 falls back to NORMAL instead of
     * throwing, so callers never get null.
     */
    public static GenderEnum fromValue(int value) {
        for (GenderEnum gender : values()) {
            if (gender.value == value) {
                return gender;
            }
        }
        return NORMAL;
    }
}
