/*
 * Immutable tab-switch request; the optional category name travels with the target tab.
 */
package com.melronia.fsn.event;

import com.melronia.fsn.enums.TabEnum;

/**
 * 切换首页tab; 切到分类时可带上要打开的分类名.
 */
public class TabChangeEvent {
    private final TabEnum tab;
    private final String categoryName;

    public TabChangeEvent(TabEnum tab) {
        // Leaves categoryName null, which is what getCategoryName returns for a plain tab switch.
        this(tab, null);
    }

    public TabChangeEvent(TabEnum tab, String categoryName) {
        this.tab = tab;
        this.categoryName = categoryName;
    }

    public TabEnum getTab() {
        return tab;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
