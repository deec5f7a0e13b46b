package com.jobview.base.ui.widget.recycleview.multitype;

import android.view.View;
import android.view.ViewGroup;

import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder;

import java.util.List;

/**
 * Makes and fills the rows of one item type of a {@link MultiAdapterHelper}.
 */
public abstract class ItemViewBinder<T> {

    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(BaseViewHolder holder, T item, int position, List<Object> payloads);

    /** A tap on a row; nothing by default. */
    protected void onItemClick(View view, int position, T item) {
    }
}
