/*
 * Book detail request: book_id plus the token and mode that BaseReq reads when the object is
 * constructed.
 */
package com.melronia.fsn.mvp.model.remote.req;

/**
 * 书籍详情
 */
public class BookReq extends BaseReq {
    private final String book_id;

    public BookReq(String bookId) {
        this.book_id = bookId;
    }
}
