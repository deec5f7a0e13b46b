/*
 * Stand-in for the Paginate library (com.github.markomilos:paginate, not served): asks for the next page when
 * the list is scrolled to its end.
 */
package com.paginate;

import androidx.recyclerview.widget.RecyclerView;

import com.paginate.recycler.RecyclerPaginate;

public abstract class Paginate {
    public interface Callbacks {
        void onLoadMore();

        boolean isLoading();

        boolean hasLoadedAllItems();
    }

    public static RecyclerPaginate.Builder with(RecyclerView recyclerView, Callbacks callbacks) {
        return new RecyclerPaginate.Builder(recyclerView, callbacks);
    }

    public abstract void setHasMoreDataToLoad(boolean hasMoreDataToLoad);
}
