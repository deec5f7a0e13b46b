/*
 * View for recently browsed books: opening one, adding one to the shelf, listing them, and a
 * default showMessage that shows a toast.
 */
package com.melronia.fsn.contract.view;

import androidx.annotation.NonNull;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.utils.ToastUtils;

import java.util.List;

/**
 * 最近浏览页
 */
public interface BrowseView extends IView {
    void openBook(Book book);

    void addToBookshelf(Book book);

    void showBooks(List<Book> books);

    @Override
    default void showMessage(@NonNull String message) {
        ToastUtils.show(message);
    }
}
