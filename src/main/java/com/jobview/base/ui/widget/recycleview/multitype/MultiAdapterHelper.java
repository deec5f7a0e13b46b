package com.jobview.base.ui.widget.recycleview.multitype;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets up a RecyclerView with one adapter that draws items of several classes, each class with its
 * own binder (or several, chosen by a {@link Linker}).
 */
public class MultiAdapterHelper {
    private final RecyclerView recyclerView;
    private final List<Object> items = new ArrayList<>();
    private final Map<Class<?>, Entry> entries = new HashMap<>();
    private final List<ItemViewBinder<?>> binders = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private boolean enableLoadMore;
    private final Adapter adapter = new Adapter();

    private static class Entry {
        final Linker<Object> linker;
        final int[] viewTypes;

        Entry(Linker<Object> linker, int[] viewTypes) {
            this.linker = linker;
            this.viewTypes = viewTypes;
        }
    }

    private MultiAdapterHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static MultiAdapterHelper create(RecyclerView recyclerView) {
        return new MultiAdapterHelper(recyclerView);
    }

    public MultiAdapterHelper setEnableLoadMore(boolean enable) {
        this.enableLoadMore = enable;
        return this;
    }

    public MultiAdapterHelper setLayoutManager(RecyclerView.LayoutManager manager) {
        this.layoutManager = manager;
        return this;
    }

    /** A grid of spanCount columns; lookup tells how many columns each item takes. */
    public MultiAdapterHelper setLayoutSpan(int spanCount, GridLayoutManager.SpanSizeLookup lookup) {
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        manager.setSpanSizeLookup(lookup);
        this.layoutManager = manager;
        return this;
    }

    public MultiAdapterHelper buildAdapter() {
        recyclerView.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        return this;
    }

    public <T> MultiAdapterHelper register(Class<T> clazz, ItemViewBinder<T> binder) {
        return register(clazz, (position, data) -> 0, new ItemViewBinder[]{binder});
    }

    @SuppressWarnings("unchecked")
    public <T> MultiAdapterHelper register(Class<T> clazz, Linker<T> linker, ItemViewBinder[] classBinders) {
        int[] types = new int[classBinders.length];
        for (int i = 0; i < classBinders.length; i++) {
            types[i] = binders.size();
            binders.add(classBinders[i]);
        }
        entries.put(clazz, new Entry((Linker<Object>) linker, types));
        return this;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Shows data: replaces the list when refresh is set, else appends to it. noMore tells that no
     * further page follows.
     */
    public void updateItemsWithNotify(List<?> data, boolean refresh, boolean noMore) {
        if (refresh) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position, Object payload) {
        adapter.notifyItemChanged(position, payload);
    }

    private class Adapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            Entry entry = entries.get(item.getClass());
            if (entry == null) {
                throw new IllegalStateException("no binder for " + item.getClass());
            }
            return entry.viewTypes[entry.linker.index(position, item)];
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return binders.get(viewType).onCreateViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            onBindViewHolder(holder, position, new ArrayList<>());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
            ItemViewBinder<Object> binder = (ItemViewBinder<Object>) binders.get(holder.getItemViewType());
            Object item = items.get(position);
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    binder.onItemClick(v, pos, items.get(pos));
                }
            });
            binder.onBindViewHolder(holder, item, position, payloads);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
