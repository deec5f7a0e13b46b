/*
 * Carries one change action, fixed at construction; a null action is stored as given.
 */
package com.melronia.fsn.event;

import com.melronia.fsn.enums.ActionEnum;

/**
 * 书架变动事件 (加入、删除、更新书籍后发出, 书架收到后重新读取).
 */
public class BookshelfEvent {
    private final ActionEnum action;

    public BookshelfEvent(ActionEnum action) {
        this.action = action;
    }

    public ActionEnum getAction() {
        return action;
    }
}
