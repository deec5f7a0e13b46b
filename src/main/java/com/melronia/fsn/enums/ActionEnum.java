/*
 * Names the kind of bookshelf change that a BookshelfEvent carries.
 */
package com.melronia.fsn.enums;

/**
 * 书架变动的动作.
 */
public enum ActionEnum {
    ADD,
    DELETE,
    UPDATE
}
