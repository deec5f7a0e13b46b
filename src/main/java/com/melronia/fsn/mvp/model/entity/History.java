/*
 * One search history row: the name, the author and when it was last saved. BookRepository writes
 * these after deleting any row with the same name, and reads them newest modify_time first.
 */
package com.melronia.fsn.mvp.model.entity;

import java.util.Date;

/**
 * 搜索历史.
 */
public class History {
    private String name;
    private String author;
    private Date modify_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Date getModify_time() {
        return modify_time;
    }

    public void setModify_time(Date modify_time) {
        this.modify_time = modify_time;
    }
}
