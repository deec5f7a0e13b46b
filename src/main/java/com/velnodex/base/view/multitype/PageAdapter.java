/*
 * Wraps the multi-type list helper so a SmartRefreshLayout drives it. init connects the layout's
 * refresh and load-more callbacks to the listeners set here, adds plain header and footer
 * components when none exist, and registers a binder for a private sentinel item. Each page then
 * goes through setData. setData keeps the sentinel as the only item whenever the list would
 * otherwise be empty, and it closes the layout's refresh or load-more state. The sentinel's binder
 * exists only once init has run.
 */
package com.velnodex.base.view.multitype;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.velnodex.base.view.multitype.binder.ItemBinder;

import java.util.List;

/**
 * A {@link MultiTypeHelper} under a SmartRefreshLayout: pull to refresh, load more at the end,
 * pages added with {@link #setData}, and an empty row (image and text) while there is no item.
 */
public class PageAdapter extends MultiTypeHelper {
    private final SmartRefreshLayout refreshLayout;
    private String noMoreText;
    private String emptyText;
    private int emptyImage;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * One shared sentinel instance. Empty does not override equals, so setData's remove matches
     * exactly this object and nothing else.
     */
    private static final Object EMPTY = new Empty();

    public interface OnRefreshListener {
        /**
         * Called with false after a setData that has refresh set, and with true from finishRefresh
         * when a refresh was still running.
         */
        void onRefreshFinished(boolean isFailure);

        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * A private marker class, so no caller's item can be taken for the empty row; init registers
     * its binder.
     */
    private static final class Empty {
    }

    private PageAdapter(SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        super(recyclerView);
        this.refreshLayout = refreshLayout;
    }

    public static PageAdapter create(SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        return new PageAdapter(refreshLayout, recyclerView);
    }

    public void setNoMoreText(String noMoreText) {
        this.noMoreText = noMoreText;
    }

    public String getNoMoreText() {
        return noMoreText;
    }

    /** The image the empty row shows. */
    public void setEmptyLayout(int emptyImage) {
        this.emptyImage = emptyImage;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    public PageAdapter init() {
        super.init();
        // loadMoreEnabled is read only here, so setLoadMoreEnabled must be called before init to
        // have any effect.
        refreshLayout.setEnableLoadMore(loadMoreEnabled);
        // the kernel has no header or footer of its own; plain ones let refresh and load-more run
        if (refreshLayout.getRefreshHeader() == null) {
            refreshLayout.setRefreshHeader(new Indicator(refreshLayout.getContext()));
        }
        if (refreshLayout.getRefreshFooter() == null) {
            refreshLayout.setRefreshFooter(new Indicator(refreshLayout.getContext()));
        }
        // Both lambdas read the listener fields when the layout fires, so listeners may be set
        // before or after init. When no listener is set, the event is dropped.
        refreshLayout.setOnRefreshListener(layout -> {
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        });
        // The empty row's binder builds its view in code, so it needs no layout resource.
        adapter.register(Empty.class, new EmptyBinder());
        return this;
    }

    @SafeVarargs
    public final <T> PageAdapter register(Class<T> clazz, BinderLinker<T> linker, ItemBinder<T>... binders) {
        // Only narrows the linker type to BinderLinker and returns PageAdapter for chaining;
        // registerMulti does the registering.
        registerMulti(clazz, linker, binders);
        return this;
    }

    /**
     * Shows a page: replaces the list when refresh is set, else appends it; noMore ends load-more.
     */
    public void setData(List<?> data, boolean refresh, boolean noMore) {
        // The sentinel is dropped first so an appended page never lands after it; for example,
        // [EMPTY] plus a page of three items becomes just those three.
        items.remove(EMPTY);
        setItems(data, refresh, noMore);
        // After a refresh with an empty or null page, or an append onto nothing, the list is
        // empty, so EMPTY goes in alone. A second notify then shows that row.
        if (items.isEmpty()) {
            items.add(EMPTY);
            adapter.notifyDataSetChanged();
        }
        // refresh chooses which of the layout's two indicators is closed. Only the refresh path
        // tells the listener it succeeded.
        if (refresh) {
            refreshLayout.finishRefresh();
            if (onRefreshListener != null) {
                onRefreshListener.onRefreshFinished(false);
            }
        } else {
            refreshLayout.finishLoadMore();
        }
        // Set on every page after finishing, so a later refresh with noMore false turns load-more
        // back on after an earlier last page.
        refreshLayout.setNoMoreData(noMore);
    }

    /** Stops the refresh indicator; a refresh still running counts as failed. */
    public void finishRefresh() {
        // Read before finishRefresh ends the refreshing state. Calling this method when no refresh
        // is running reports nothing to the listener.
        boolean running = refreshLayout.isRefreshing();
        refreshLayout.finishRefresh();
        if (running && onRefreshListener != null) {
            onRefreshListener.onRefreshFinished(true);
        }
    }

    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    /** A blank pull indicator. */
    private static final class Indicator extends SimpleComponent implements RefreshHeader, RefreshFooter {
        /**
         * No attribute set is passed and no view is wrapped; the component only fills the header
         * and footer slots.
         */
        Indicator(Context context) {
            super(context, null, 0);
        }
    }

    private class EmptyBinder extends ItemBinder<Empty> {
        @Override
        public com.velnodex.base.view.multitype.binder.BinderViewHolder onCreateViewHolder(
                android.view.LayoutInflater inflater, android.view.ViewGroup parent) {
            // Built in code instead of inflated, because the base class inflates
            // getItemLayoutId(), which this binder does not supply.
            LinearLayout root = new LinearLayout(parent.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            // The padding is 120 raw pixels above and below, not scaled by screen density.
            text.setPadding(0, 120, 0, 120);
            root.addView(text);
            return new com.velnodex.base.view.multitype.binder.BinderViewHolder(root);
        }

        @Override
        protected void onBind(com.velnodex.base.view.multitype.binder.BinderViewHolder holder, Empty item,
                              int position, List<Object> payloads) {
            // The text is the first and only child added in onCreateViewHolder.
            TextView text = (TextView) ((LinearLayout) holder.itemView).getChildAt(0);
            // The fields are read from the outer adapter at bind time, so setEmptyText and
            // setEmptyLayout take effect the next time the row binds.
            text.setText(emptyText);
            // A resource id of 0 sets no drawable, so with no image set only the text shows.
            text.setCompoundDrawablesWithIntrinsicBounds(0, emptyImage, 0, 0);
            // With neither text nor image, the text view is hidden and only the empty container
            // remains.
            text.setVisibility(emptyText == null && emptyImage == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
