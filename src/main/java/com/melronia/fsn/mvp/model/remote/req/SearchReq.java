/*
 * page is a boxed Integer that the two-argument constructor leaves null, so a suggestion request
 * carries no page at all. The three-argument form delegates to it and then sets the page.
 */
package com.melronia.fsn.mvp.model.remote.req;

/**
 * 搜索、联想与标签书单. page 从 1 开始; 联想请求不带 page.
 */
public class SearchReq extends BaseReq {
    private final String keyword;
    private final String author;
    private Integer page;

    public SearchReq(String keyword, String author) {
        this.keyword = keyword;
        this.author = author;
    }

    public SearchReq(String keyword, String author, int page) {
        this(keyword, author);
        this.page = page;
    }
}
