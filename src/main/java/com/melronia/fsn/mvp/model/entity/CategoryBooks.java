/*
 * One page of category results; total counts all matching books, so it can be larger than
 * books.size().
 */
package com.melronia.fsn.mvp.model.entity;

import java.util.List;

/**
 * 分类书籍的一页：total 为符合筛选的书籍总数
 */
public class CategoryBooks {
    private int total;
    private List<Book> books;

    public int getTotal() {
        return total;
    }

    public List<Book> getBooks() {
        return books;
    }
}
