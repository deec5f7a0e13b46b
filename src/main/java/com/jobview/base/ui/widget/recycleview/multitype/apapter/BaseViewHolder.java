/*
 * Caches a row's child views by id in a SparseArray, so each id is looked up with findViewById
 * once per holder and later calls return the cached view.
 */
package com.jobview.base.ui.widget.recycleview.multitype.apapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder that finds its views by id once.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            // A null result is stored but reads back as absent, so an id missing from the row is
            // searched again on every call.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
