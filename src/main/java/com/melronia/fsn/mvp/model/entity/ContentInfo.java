/*
 * Holds the text of one chapter and its chapter id, with read-only getters.
 */
package com.melronia.fsn.mvp.model.entity;

/**
 * 章节正文.
 */
public class ContentInfo {
    private String chapter_id;
    private String content;

    public String getChapter_id() {
        return chapter_id;
    }

    public String getContent() {
        return content;
    }
}
