/*
 * Shows a category's books under a header row. Position 0 is the total and position n is book n-1,
 * so the item count is books.size() + 1 and every book index is shifted by one. setTotal refreshes
 * only the header, while setBooks replaces the list and redraws every row. A click on a book row
 * goes to the listener with type TYPE_BOOK and that row's book.
 */
package com.melronia.fsn.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.arms.base.DefaultAdapter;
import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类书籍列表：首行为“共 N 本”，其后每行一本书
 */
public class CategoryBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TOTAL = 0;
    private static final int TYPE_BOOK = 1;
    private final List<Book> books = new ArrayList<>();
    private int total;
    /**
     * Optional; with none set, clicking a book row does nothing.
     */
    private DefaultAdapter.OnItemClickListener<Object> listener;

    public void setTotal(int total) {
        this.total = total;
        // Row 0 exists even with no books, so this position is always in range.
        notifyItemChanged(0);
    }

    public void setBooks(List<Book> books) {
        this.books.clear();
        if (books != null) {
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    /** 列表位置上的书，首行（总数）为 null */
    public Book getBook(int position) {
        // Maps a list position to a book index: position 1 gives books.get(0), while position 0
        // gives -1 and so null, as does any position past the end.
        int index = position - 1;
        return index >= 0 && index < books.size() ? books.get(index) : null;
    }

    public void setOnItemClickListener(DefaultAdapter.OnItemClickListener<Object> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TOTAL : TYPE_BOOK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header has its own view type, so book rows are recycled only among themselves.
        View view = viewType == TYPE_TOTAL
                ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_total, parent, false)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_book, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // The header layout's root is cast straight to TextView, so it must be one.
        if (position == 0) {
            ((TextView) view).setText(view.getContext().getString(R.string.category_book_total, total));
            return;
        }
        // This never gives null here, since position is at least 1 and below getItemCount. The
        // info line shows the word count divided by 10000 as a float, so 125000 shows as 12.5.
        Book book = getBook(position);
        ImageLoader.loadRounded(view.findViewById(R.id.iv_cover), book.getImage_url(), 4, R.drawable.placeholder_bookshelf);
        ((TextView) view.findViewById(R.id.tv_name)).setText(book.getName());
        ((TextView) view.findViewById(R.id.tv_desc)).setText(book.getDesc_info());
        ((TextView) view.findViewById(R.id.tv_author)).setText(view.getContext().getString(R.string.category_book_info,
                book.getAuthor(), book.getCategory_name(), book.getWord_count() / 10000f,
                view.getContext().getString(book.getCompleted() ? R.string.category_book_finished : R.string.category_book_serial)));
        // A new listener is set on every bind, and the position is read from the holder at click
        // time because rows may have moved since binding.
        view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION, which a row can have during a layout change or after removal, is
            // skipped.
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, TYPE_BOOK, getBook(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one for the header row, so an empty list still shows the total.
        return books.size() + 1;
    }
}
