/*
 * Shows search results: binds the name and a formatted author and category line, and sends the
 * row's read and join buttons to the listener given at construction.
 */
package com.melronia.fsn.widget.adapter;

import com.melronia.fsn.R;
import com.melronia.fsn.listener.BookshelfAddListener;
import com.melronia.fsn.mvp.model.entity.Book;

/**
 * 搜索结果: 书名、作者与分类, "阅读" 和 "加入书架" 按钮交给 BookshelfAddListener.
 */
public class SearchResultAdapter extends SimpleListAdapter<Book> {
    private final BookshelfAddListener listener;

    public SearchResultAdapter(BookshelfAddListener listener) {
        super(R.layout.item_search_result);
        // The button handlers call this listener without a null check, so a non-null one is
        // required.
        this.listener = listener;
    }

    @Override
    void bind(Holder holder, Book item, int position) {
        holder.text(R.id.tv_name).setText(item.getName());
        holder.text(R.id.tv_author).setText(holder.itemView.getContext()
                .getString(R.string.search_author_format, item.getAuthor(), item.getCategory_name()));
        // Handlers are set anew on each bind and capture that bind's item and position, so a
        // recycled row reports the book it currently shows.
        holder.text(R.id.tv_read).setOnClickListener(v -> listener.onReadItemClick(item, position));
        holder.text(R.id.tv_join).setOnClickListener(v -> listener.onJoinItemClick(item, position));
    }
}
