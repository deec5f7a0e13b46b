/*
 * Describes each home tab with three fixed attributes, a position, a string code and a title
 * string resource, each read through its own getter. The constructor stores them unchanged, so the
 * declared order of constants matches the value positions 0 to 3.
 */
package com.melronia.fsn.enums;

import com.melronia.fsn.R;

/**
 * 首页底部tab. value 为含推荐tab时的位置, code 为tab的标识, id 为tab标题的字符串id (tab栏以它区分tab).
 */
public enum TabEnum {
    BOOKSHELF(0, "bookshelf", R.string.tab_bookshelf),
    RECOMMEND(1, "recommend", R.string.tab_home),
    CATEGORY(2, "category", R.string.tab_category),
    MINE(3, "mine", R.string.tab_mine);

    private final int value;
    private final String code;
    private final int id;

    TabEnum(int value, String code, int id) {
        this.value = value;
        this.code = code;
        this.id = id;
    }

    public int getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    /**
     * A string resource id, so it must be resolved through resources before display.
     */
    public int getId() {
        return id;
    }
}
