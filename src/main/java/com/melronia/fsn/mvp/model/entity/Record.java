/*
 * Reading position for one book: the chapter id and name, the chapter index, and the page within
 * that chapter. BookRepository keeps one record per book_id, and a later save replaces the earlier
 * one. getBookRecord returns null when no record has been saved.
 */
package com.melronia.fsn.mvp.model.entity;

/**
 * 阅读记录: 书读到的章节与页.
 */
public class Record {
    private String book_id;
    private String chapter_id;
    private String chapter_name;
    /**
     * Chapter index, stored in the record table's idx column.
     */
    private int index;
    private int page;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
