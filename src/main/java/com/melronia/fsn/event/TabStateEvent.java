/*
 * Holds a tab and a flag as public final fields, read directly without getters.
 */
package com.melronia.fsn.event;

import com.melronia.fsn.enums.TabEnum;

/**
 * tab的状态变化, 如推荐列表是否已滚动超过一屏.
 */
public class TabStateEvent {
    public final TabEnum tab;
    public final boolean enabled;

    public TabStateEvent(TabEnum tab, boolean enabled) {
        this.tab = tab;
        this.enabled = enabled;
    }
}
