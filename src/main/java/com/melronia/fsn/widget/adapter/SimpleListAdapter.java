/*
 * Holds the rows and row clicks shared by the search page lists, and leaves filling each row's
 * views to the subclass's bind. Each row is inflated from the one layout id given to the
 * constructor. setData replaces the whole list and refreshes every row, and a null list simply
 * empties it.
 */
package com.melronia.fsn.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.arms.base.DefaultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页列表的共同部分: 数据 (setData 复制一份, 调用方之后改动自己的列表不影响这里) 与行点击.
 */
abstract class SimpleListAdapter<T> extends RecyclerView.Adapter<SimpleListAdapter.Holder> {
    protected final List<T> data = new ArrayList<>();
    private final int layoutId;
    /**
     * Optional and replaceable at any time: the click handler reads this field when the click
     * happens, not when the row is bound.
     */
    private DefaultAdapter.OnItemClickListener<T> listener;

    SimpleListAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(DefaultAdapter.OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the row gets its layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = data.get(position);
        // A new handler is set on every bind, capturing this bind's item and position, so a
        // recycled view never reports the row it showed before.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Unless a subclass overrides getItemViewType, this passes RecyclerView's default
                // view type 0.
                listener.onItemClick(v, getItemViewType(position), item, position);
            }
        });
        bind(holder, item, position);
    }

    abstract void bind(Holder holder, T item, int position);

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }

        TextView text(int id) {
            // Looks the view up on every call; returns null if the id is absent, and the id must
            // name a TextView or the cast at the call site fails.
            return itemView.findViewById(id);
        }
    }
}
