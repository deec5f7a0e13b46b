package com.velnodex.base.view.multitype;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.Linker;
import com.drakeet.multitype.MultiTypeAdapter;
import com.velnodex.base.view.multitype.binder.ItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a RecyclerView with one adapter that draws items of several classes, each class with its
 * own binder, or several chosen by a {@link TypeLinker}. Call {@link #init()} before registering.
 */
public class MultiTypeHelper {
    protected final RecyclerView recyclerView;
    protected final MultiTypeAdapter adapter = new MultiTypeAdapter();
    protected final List<Object> items = new ArrayList<>();
    protected RecyclerView.LayoutManager layoutManager;
    protected boolean loadMoreEnabled = true;

    protected MultiTypeHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        adapter.setItems(items);
    }

    public static MultiTypeHelper with(RecyclerView recyclerView) {
        return new MultiTypeHelper(recyclerView);
    }

    public MultiTypeHelper setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        return this;
    }

    /** A grid of spanCount columns; lookup tells how many columns each item takes. */
    public MultiTypeHelper setGridLayout(int spanCount, GridLayoutManager.SpanSizeLookup lookup) {
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        manager.setSpanSizeLookup(lookup);
        this.layoutManager = manager;
        return this;
    }

    public MultiTypeHelper init() {
        recyclerView.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        return this;
    }

    public MultiTypeHelper setup() {
        return init();
    }

    public <T> MultiTypeHelper register(Class<T> clazz, ItemBinder<T> binder) {
        adapter.register(clazz, binder);
        return this;
    }

    @SafeVarargs
    public final <T> MultiTypeHelper registerMulti(Class<T> clazz, TypeLinker<T> linker, ItemBinder<T>... binders) {
        adapter.register(clazz).to(binders).withLinker((Linker<T>) linker::index);
        return this;
    }

    public List<Object> getItems() {
        return items;
    }

    /** Shows data: replaces the list when refresh is set, else appends to it. */
    public void setItems(List<?> data, boolean refresh, boolean noMore) {
        if (refresh) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position, Object payload) {
        adapter.notifyItemChanged(position, payload);
    }

    /** Rebinds the rows from start (inclusive) to end (exclusive). */
    public void refreshRange(int start, int end) {
        adapter.notifyItemRangeChanged(start, end - start);
    }
}
