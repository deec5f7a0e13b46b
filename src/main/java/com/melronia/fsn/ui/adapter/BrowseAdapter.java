/*
 * RecyclerView adapter for recently browsed books that renders name, author and cover. Row taps
 * and add-button taps go to the BrowseView it was built with, which does the opening and shelving.
 */
package com.melronia.fsn.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melronia.fsn.R;
import com.melronia.fsn.contract.view.BrowseView;
import com.melronia.fsn.mvp.model.entity.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近浏览的书: 点行打开, 点"加入书架"加入书架.
 */
public class BrowseAdapter extends RecyclerView.Adapter<BrowseAdapter.Holder> {
    private final BrowseView view;
    /**
     * Starts empty so getItemCount works before setData is called.
     */
    private List<Book> data = new ArrayList<>();

    public BrowseAdapter(BrowseView view) {
        this.view = view;
    }

    public void setData(List<Book> data) {
        // The caller's list is kept, not copied, and every row is redrawn. It must not be null,
        // since getItemCount calls size on it.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browse, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Book book = data.get(position);
        holder.tvName.setText(book.getName());
        holder.tvAuthor.setText(book.getAuthor());
        // Glide shows the shelf_cover drawable until the cover loads, and the request is tied to
        // the cover view.
        Glide.with(holder.ivCover).load(book.getImage_url()).placeholder(R.drawable.shelf_cover).into(holder.ivCover);
        // Listeners are reset on each bind, so a reused row always acts on the book it currently
        // shows.
        holder.itemView.setOnClickListener(v -> view.openBook(book));
        holder.tvAdd.setOnClickListener(v -> view.addToBookshelf(book));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvName;
        final TextView tvAuthor;
        final TextView tvAdd;

        Holder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_browse_cover);
            tvName = itemView.findViewById(R.id.tv_browse_name);
            tvAuthor = itemView.findViewById(R.id.tv_browse_author);
            tvAdd = itemView.findViewById(R.id.tv_browse_add);
        }
    }
}
