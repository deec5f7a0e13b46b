/*
 * Binds shelf entries to grid cells and picks each cell's layout by the entry's novel_type: ADD
 * gets the add layout, any other type the book layout. The view type also travels with the book to
 * the click and long-click listeners, so callers can tell the add cell apart from books. Cover,
 * name and badges are filled only when the inflated layout has a name view.
 */
package com.melronia.fsn.adapter.shelf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.arms.base.DefaultAdapter;
import com.bumptech.glide.Glide;
import com.melronia.fsn.R;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.mvp.model.entity.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架格子: 每本书一格 (view type 为书的 novel_type), 最后一格为"添加".
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.Holder> {
    private List<Book> books = new ArrayList<>();
    private DefaultAdapter.OnItemClickListener<Book> clickListener;
    private DefaultAdapter.OnItemLongClickListener<Book> longClickListener;

    public void setOnItemClickListener(DefaultAdapter.OnItemClickListener<Book> listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(DefaultAdapter.OnItemLongClickListener<Book> listener) {
        this.longClickListener = listener;
    }

    /**
     * Keeps the caller's list object itself, and getBooks returns that same object. Edits made
     * through either side show once a notify runs.
     */
    public void setBooks(List<Book> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public List<Book> getBooks() {
        return books;
    }

    @Override
    public int getItemViewType(int position) {
        return books.get(position).getNovel_type();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type other than ADD, including LOCAL, shares the book layout.
        int layout = viewType == BookTypeEnum.ADD.getValue() ? R.layout.item_shelf_add : R.layout.item_shelf_book;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Book book = books.get(position);
        int viewType = getItemViewType(position);
        // Text, badges and cover are bound only when the layout has the name view; otherwise only
        // the click listeners are set. When the name view exists, the update, local and cover
        // views are used without their own null checks.
        if (holder.tvName != null) {
            holder.tvName.setText(book.getName());
            holder.tvUpdate.setVisibility(book.isUpdate() ? View.VISIBLE : View.GONE);
            // The local badge shows only for books of the LOCAL type.
            holder.tvLocal.setVisibility(viewType == BookTypeEnum.LOCAL.getValue() ? View.VISIBLE : View.GONE);
            Glide.with(holder.ivCover).load(book.getImage_url()).placeholder(R.drawable.shelf_cover).into(holder.ivCover);
        }
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // The adapter position is read when the click happens and can be NO_POSITION if
                // the row is being removed.
                clickListener.onItemClick(v, viewType, book, holder.getAdapterPosition());
            }
        });
        // Without a listener the long click returns false, so the press is not consumed.
        holder.itemView.setOnLongClickListener(v -> longClickListener != null
                && longClickListener.onItemLongClick(v, viewType, book, holder.getAdapterPosition()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvName;
        final TextView tvUpdate;
        final TextView tvLocal;

        Holder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_shelf_cover);
            tvName = itemView.findViewById(R.id.tv_shelf_book_name);
            tvUpdate = itemView.findViewById(R.id.tv_shelf_update);
            tvLocal = itemView.findViewById(R.id.tv_shelf_local);
        }
    }
}
