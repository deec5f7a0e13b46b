/*
 * Lists filter options as padded text rows, with the selected one in red and the rest dark grey.
 * Selection is kept in each filter's selected flag. setSelectedPosition rewrites all the flags and
 * redraws the list. A tap only reports the filter and its position to the listener, so the
 * highlight moves only if the listener then calls setSelectedPosition.
 */
package com.melronia.fsn.adapter.list;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arms.base.DefaultAdapter;
import com.melronia.fsn.mvp.model.entity.CategoryFilter;

import java.util.List;

/**
 * 筛选弹窗的列表，选中项高亮
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<CategoryFilter> filters;
    private DefaultAdapter.OnItemClickListener<Object> listener;

    public FilterAdapter(List<CategoryFilter> filters) {
        this.filters = filters;
    }

    public void setSelectedPosition(int position) {
        // A position outside 0..size-1, such as -1, leaves no filter selected.
        for (int i = 0; i < filters.size(); i++) {
            filters.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(DefaultAdapter.OnItemClickListener<Object> listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Converts 12dp to pixels for the vertical padding; the horizontal padding is twice that.
        // At density 3.0 the row gets 36px at the top and bottom and 72px at the left and right.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryFilter filter = filters.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(filter.getFilter());
        view.setTextColor(filter.isSelected() ? Color.parseColor("#F54949") : Color.parseColor("#333333"));
        view.setOnClickListener(v -> {
            // The position is read when the click happens, not captured at bind time, so it stays
            // correct after items move. If there is no listener, or the position is NO_POSITION,
            // the tap is dropped.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                // The view type argument is always 0, since this list has only one row type.
                listener.onItemClick(v, 0, filters.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
}
