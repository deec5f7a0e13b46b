/*
 * A read-only suggestion item filled from the api/getAutoFill reply; it has no setters.
 */
package com.melronia.fsn.mvp.model.entity;

/**
 * 搜索联想: 书名与作者.
 */
public class AutoFill {
    private String name;
    private String author;

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }
}
