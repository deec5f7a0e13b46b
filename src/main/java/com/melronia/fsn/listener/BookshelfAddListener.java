package com.melronia.fsn.listener;

import com.melronia.fsn.mvp.model.entity.Book;

/**
 * 搜索结果行上的 "阅读" 与 "加入书架" 按钮.
 */
public interface BookshelfAddListener {
    void onReadItemClick(Book book, int pos);

    void onJoinItemClick(Book book, int pos);
}
