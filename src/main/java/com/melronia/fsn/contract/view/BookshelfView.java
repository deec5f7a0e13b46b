/*
 * Callbacks a bookshelf presenter drives: loading and refresh states, showing or emptying the book
 * list, and exposure reporting.
 */
package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.Book;

import java.util.List;

/**
 * 书架页
 */
public interface BookshelfView extends IView {
    void updateSearchVisibility();

    void finishLoading();

    void finishRefreshing();

    void showBookList(List<Book> books);

    void showBookListAndFinish(List<Book> books);

    void onBooksEmpty();

    /**
     * The exposed books arrive as one string, not a list.
     */
    void exposureBooks(String books);
}
