/*
 * Maps each book kind to a fixed integer code from 0 to 4, readable through getValue.
 */
package com.melronia.fsn.enums;

/**
 * 书籍类型: 书架上的"添加"格、书架书、本地书、推荐书、浏览记录.
 */
public enum BookTypeEnum {
    ADD(0),
    BOOKSHELF(1),
    LOCAL(2),
    RECOMMEND(3),
    BROWSER(4);

    private final int value;

    BookTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the same code as getValue; both read the one constructor value.
     */
    public int getType() {
        return value;
    }
}
