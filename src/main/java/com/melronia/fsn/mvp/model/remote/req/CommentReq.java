/*
 * Review submission carrying the book id, star score and text. BaseReq's constructor adds the
 * token and mode when the object is built.
 */
package com.melronia.fsn.mvp.model.remote.req;

/**
 * 书籍点评: score 1-5 stars.
 */
public class CommentReq extends BaseReq {
    private final String book_id;
    private final int score;
    private final String content;

    public CommentReq(String bookId, int score, String content) {
        this.book_id = bookId;
        this.score = score;
        this.content = content;
    }
}
