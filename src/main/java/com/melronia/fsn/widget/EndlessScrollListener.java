/*
 * Watches a RecyclerView: whenever scrolling settles, it passes the visible positions to one
 * callback and, if the list can't scroll further down, signals the other. The constructor also
 * reports the first screen once layout has run. It doesn't register itself, so it still has to be
 * added to the RecyclerView as a scroll listener for later reports.
 */
package com.melronia.fsn.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * 列表滚动停止时回调当前可见的位置；滚动到底部时回调加载更多
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final Consumer<List<Integer>> onVisible;
    private final Consumer<Boolean> onLoadMore;

    public EndlessScrollListener(Consumer<List<Integer>> onVisible, Consumer<Boolean> onLoadMore,
                                 RecyclerView recyclerView) {
        this.onVisible = onVisible;
        this.onLoadMore = onLoadMore;
        // The first screen counts as seen once it is laid out.
        recyclerView.post(() -> report(recyclerView));
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Only the idle state acts, so a fling reports once where it stops rather than on every
        // frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            report(recyclerView);
            // canScrollVertically(1) is false at the bottom and also when the content is shorter
            // than the view, so a short list asks for more each time scrolling settles.
            if (!recyclerView.canScrollVertically(1)) {
                onLoadMore.accept(true);
            }
        }
    }

    private void report(RecyclerView recyclerView) {
        // Other layout managers get no report, and neither callback is called from here.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        List<Integer> positions = new ArrayList<>();
        // With no items findFirstVisibleItemPosition gives -1, which the i >= 0 test turns into an
        // empty list; first 3 and last 6 give [3, 4, 5, 6].
        for (int i = first; i >= 0 && i <= last; i++) {
            positions.add(i);
        }
        onVisible.accept(positions);
    }
}
