package com.melronia.fsn.mvp.model.remote.req;

import java.util.List;

/**
 * 章节请求: the catalogue of a book, or the text or purchase of some of its chapters.
 */
public class ChapterReq extends BaseReq {
    private final String book_id;
    private final List<String> chapter_ids;

    public ChapterReq(String bookId, List<String> chapterIds) {
        this.book_id = bookId;
        this.chapter_ids = chapterIds;
    }
}
