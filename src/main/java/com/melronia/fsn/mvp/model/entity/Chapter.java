/*
 * One table-of-contents entry: chapter and book ids, name, position, word count, purchase state, a
 * title-page marker and a content type. It is Serializable, which lets Book put a chapter list
 * into its parcel through writeList, so any field added here is carried along in that parcel.
 */
package com.melronia.fsn.mvp.model.entity;

import java.io.Serializable;

/**
 * 章节 (目录中的一项).
 */
public class Chapter implements Serializable {
    private String chapter_id;
    private String book_id;
    /**
     * name, index and is_buy are public and can be written without their setters. The accessors
     * add no logic, so both ways reach the same field.
     */
    public String name;
    public int index;
    private int word_count;
    public boolean is_buy;
    // 书籍封面页 (目录第一项)
    private boolean isTitlePage;
    private String contentType;

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getWord_count() {
        return word_count;
    }

    public void setWord_count(int word_count) {
        this.word_count = word_count;
    }

    public boolean isIs_buy() {
        return is_buy;
    }

    public void setIs_buy(boolean is_buy) {
        this.is_buy = is_buy;
    }

    public boolean getIsTitlePage() {
        return isTitlePage;
    }

    public void setIsTitlePage(boolean isTitlePage) {
        this.isTitlePage = isTitlePage;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
