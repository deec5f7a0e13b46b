/*
 * Stand-in for the Paginate library (not served): the RecyclerView version.
 */
package com.paginate.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.paginate.Paginate;

public final class RecyclerPaginate extends Paginate {
    private final Callbacks callbacks;
    private final int threshold;

    RecyclerPaginate(RecyclerView recyclerView, Callbacks callbacks, int threshold) {
        this.callbacks = callbacks;
        this.threshold = threshold;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (!(manager instanceof LinearLayoutManager) || callbacks.isLoading() || callbacks.hasLoadedAllItems()) {
                    return;
                }
                int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                if (last >= manager.getItemCount() - 1 - RecyclerPaginate.this.threshold) {
                    callbacks.onLoadMore();
                }
            }
        });
    }

    /**
     * Empty in this stub, which adds no loading row; in the Paginate library this shows or hides
     * the loading row at the end of the list.
     */
    @Override
    public void setHasMoreDataToLoad(boolean hasMoreDataToLoad) {
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private final Callbacks callbacks;
        private int threshold = 5;

        public Builder(RecyclerView recyclerView, Callbacks callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        public Builder setLoadingTriggerThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Paginate build() {
            return new RecyclerPaginate(recyclerView, callbacks, threshold);
        }
    }
}
