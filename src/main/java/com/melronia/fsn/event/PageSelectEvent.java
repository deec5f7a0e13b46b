/*
 * Immutable event carrying one position, set at construction and read via getPosition.
 */
package com.melronia.fsn.event;

/**
 * 书库页显示时当前选中的分类页位置
 */
public class PageSelectEvent {
    private final int position;

    public PageSelectEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
