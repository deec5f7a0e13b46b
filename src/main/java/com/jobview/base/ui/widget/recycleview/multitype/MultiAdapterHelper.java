/*
 * Drives a RecyclerView whose rows come from registered binders, one view type per binder, plus
 * one extra row after the items: an empty view when delivered data is empty, or a load-more
 * footer. Configure with the setters and register, then call buildAdapter to install the layout
 * manager and adapter. Data arrives through updateItemsWithNotify, and binding the footer asks the
 * listener for the next page.
 */
package com.jobview.base.ui.widget.recycleview.multitype;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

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
    /**
     * Every binder of every class, in registration order. A binder's index here is its view type,
     * so binder view types are 0 and up.
     */
    private final List<ItemViewBinder<?>> binders = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private boolean enableLoadMore;
    private int exceptionIconRes;
    private String emptyText;
    private int emptyTextSize;
    private String textLoadNoMore;
    private OnLoadMoreListener onLoadMoreListener;
    /** Data was delivered at least once, so an empty list means nothing was found. */
    private boolean delivered;
    private boolean noMore;
    /**
     * True from the moment a next page is requested until updateItemsWithNotify delivers, so the
     * footer asks only once per page.
     */
    private boolean loading;
    /**
     * Extra-row types are negative, so they never collide with a binder index.
     */
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_FOOTER = -2;

    /** Asked for the next page when the list's end comes into view. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    private final Adapter adapter = new Adapter();

    /**
     * viewTypes holds the global view types of one class's binders in the order given; the
     * linker's result indexes it.
     */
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

    public MultiAdapterHelper setExceptionIconRes(int res) {
        this.exceptionIconRes = res;
        return this;
    }

    public MultiAdapterHelper setEmptyText(String text) {
        this.emptyText = text;
        return this;
    }

    public MultiAdapterHelper setEmptyTextSize(int sp) {
        this.emptyTextSize = sp;
        return this;
    }

    public MultiAdapterHelper setTextLoadNoMore(String text) {
        this.textLoadNoMore = text;
        return this;
    }

    public MultiAdapterHelper setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        return this;
    }

    public MultiAdapterHelper setLayoutManager(RecyclerView.LayoutManager manager) {
        this.layoutManager = manager;
        return this;
    }

    /** A grid of spanCount columns; lookup tells how many columns each item takes. */
    public MultiAdapterHelper setLayoutSpan(int spanCount, GridLayoutManager.SpanSizeLookup lookup) {
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        // The empty view and the load-more row take the whole width.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the items are the extra row; with spanCount 3 and 4 items,
                // position 4 gets span 3.
                return position < items.size() ? lookup.getSpanSize(position) : spanCount;
            }
        });
        this.layoutManager = manager;
        return this;
    }

    public MultiAdapterHelper buildAdapter() {
        // The layout manager is read only here, so setLayoutManager or setLayoutSpan must come
        // before buildAdapter; with neither, a vertical LinearLayoutManager is used.
        recyclerView.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        return this;
    }

    public <T> MultiAdapterHelper register(Class<T> clazz, ItemViewBinder<T> binder) {
        // A single binder, with a linker that always picks index 0.
        return register(clazz, (position, data) -> 0, new ItemViewBinder[]{binder});
    }

    @SuppressWarnings("unchecked")
    public <T> MultiAdapterHelper register(Class<T> clazz, Linker<T> linker, ItemViewBinder[] classBinders) {
        int[] types = new int[classBinders.length];
        for (int i = 0; i < classBinders.length; i++) {
            // Registering A with one binder and then B with two gives A the types {0} and B the
            // types {1, 2}. Registering a class again replaces its entry, but its earlier binders
            // stay in the list.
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
        // With refresh and null data the list is emptied. Either way delivered becomes true, so an
        // empty list now shows the empty view.
        if (refresh) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
        this.noMore = noMore;
        // Delivering data clears loading, which lets the footer ask for the following page.
        loading = false;
        delivered = true;
        adapter.notifyDataSetChanged();
    }

    public void notifyItemInserted(int position) {
        // Going from empty to one item swaps the extra row between empty view and footer, so a
        // single insert notification would not match the count. With load more on, the empty view
        // gives a count of 1; after the insert, 1 item plus the footer gives 2.
        if (items.size() <= 1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemInserted(position);
        }
    }

    public void notifyItemRemoved(int position) {
        // Removing the last item can turn the footer into the empty view, so the whole list is
        // redrawn.
        if (items.isEmpty()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRemoved(position);
        }
    }

    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    /** The row after the items: the empty view, the load-more row, or none. */
    private int extraType() {
        // Before any delivery the empty view stays hidden, so nothing shows while the first page
        // loads; it also needs text or an icon.
        if (items.isEmpty()) {
            return delivered && (emptyText != null || exceptionIconRes != 0) ? TYPE_EMPTY : 0;
        }
        // Here 0 means no extra row. It never reaches getItemViewType, since getItemCount then
        // adds no row.
        return enableLoadMore ? TYPE_FOOTER : 0;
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
            if (position >= items.size()) {
                return extraType();
            }
            Object item = items.get(position);
            // Lookup uses the item's exact class, so an instance of an unregistered subclass
            // throws below.
            Entry entry = entries.get(item.getClass());
            if (entry == null) {
                throw new IllegalStateException("no binder for " + item.getClass());
            }
            return entry.viewTypes[entry.linker.index(position, item)];
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both extra rows use a full-width centred TextView made in code, with 24 px padding
            // above and below.
            if (viewType < 0) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setGravity(Gravity.CENTER);
                view.setPadding(0, 24, 0, 24);
                return new BaseViewHolder(view);
            }
            return binders.get(viewType).onCreateViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            onBindViewHolder(holder, position, new ArrayList<>());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder.getItemViewType() == TYPE_EMPTY) {
                TextView view = (TextView) holder.itemView;
                view.setText(emptyText);
                if (emptyTextSize > 0) {
                    // setTextSize(float) takes sp; a size of 0 or less keeps the TextView's
                    // default size.
                    view.setTextSize(emptyTextSize);
                }
                view.setCompoundDrawablesWithIntrinsicBounds(0, exceptionIconRes, 0, 0);
                return;
            }
            if (holder.getItemViewType() == TYPE_FOOTER) {
                ((TextView) holder.itemView).setText(noMore ? textLoadNoMore : "加载中…");
                // Binding the footer means the end of the list is in view. The listener is posted
                // so it runs outside the layout pass, where RecyclerView forbids adapter updates,
                // and loading stops later binds from asking again before data comes.
                if (!noMore && !loading && onLoadMoreListener != null) {
                    loading = true;
                    recyclerView.post(onLoadMoreListener::onLoadMore);
                }
                return;
            }
            ItemViewBinder<Object> binder = (ItemViewBinder<Object>) binders.get(holder.getItemViewType());
            Object item = items.get(position);
            // The position is read at click time, since rows move after inserts or removals
            // without being rebound; NO_POSITION means the row is being removed.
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
            return items.size() + (extraType() != 0 ? 1 : 0);
        }
    }
}
