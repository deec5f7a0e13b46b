package com.arms.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List plumbing shared by the screens: the item click listeners.
 */
public final class DefaultAdapter {

    private DefaultAdapter() {
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int viewType, T data, int position);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, int viewType, T data, int position);
    }

    /** Detaches the adapter so the holders are released. */
    public static void releaseAllHolder(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }
}
