/*
 * Binds one search-result row and holds the static read and joinShelf actions that RankBookBinder
 * also uses. A tap on the row or the read button goes to read, which opens the reader. The join
 * button goes to joinShelf, which saves the book as a shelf book and posts an ADD bookshelf event.
 */
package com.melronia.fsn.ui.activity.search.binder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseItemBinder;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.enums.ActionEnum;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.event.BookshelfEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.SearchBookResult;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.ui.activity.ReaderActivity;

import java.util.Date;
import java.util.List;

/**
 * 搜索结果行: 点行或 "阅读" 打开阅读器, "加入书架" 存入书架并通知书架刷新.
 */
public class SearchResultBinder extends BaseItemBinder<SearchBookResult.SearchResultBook> {

    @Override
    protected int getViewLayoutId() {
        return R.layout.item_search_result;
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchBookResult.SearchResultBook data, int position,
            List<Object> payloads) {
        Context context = holder.itemView.getContext();
        TextView name = holder.getView(R.id.tv_name);
        name.setText(data.getName());
        TextView author = holder.getView(R.id.tv_author);
        // The format resource takes the author and then the category as its two arguments.
        author.setText(context.getString(R.string.search_author_format, data.getAuthor(), data.getCategory_name()));
        holder.getView(R.id.tv_read).setOnClickListener(v -> read(context, data));
        holder.getView(R.id.tv_join).setOnClickListener(v -> joinShelf(data));
    }

    @Override
    protected void onItemClick(View view, int position, SearchBookResult.SearchResultBook item) {
        read(view.getContext(), item);
    }

    /**
     * 不在书架上的书以浏览记录打开.
     */
    static void read(Context context, Book book) {
        // A book not yet stored in the repository is marked as a browse-type book before opening;
        // a stored book keeps its type unchanged.
        if (!BookRepository.getInstance().isExist(book.getId())) {
            book.setNovel_type(BookTypeEnum.BROWSER.getValue());
        }
        ReaderActivity.startReader(context, book);
    }

    static void joinShelf(Book book) {
        // The type, creation and modification times and the current app mode are set before
        // saving, so the stored record carries them.
        book.setNovel_type(BookTypeEnum.BOOKSHELF.getValue());
        book.setCreate_time(new Date());
        book.setModify_time(new Date());
        book.setMode(AppConfig.getInstance().getMode());
        BookRepository.getInstance().saveCollBook(book);
        // The event is posted only after saveCollBook returns.
        EventBus.getInstance().post(new BookshelfEvent(ActionEnum.ADD));
    }
}
