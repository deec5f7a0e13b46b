/*
 * Turns each row item into a view in two steps. onCreateViewHolder inflates the subclass's layout
 * into a BaseViewHolder, and every bind hands holder, item, position and payloads unchanged to
 * convert, so a subclass supplies only a layout id and its filling code.
 */
package com.jobview.base.ui.widget.recycleview.multitype.apapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jobview.base.ui.widget.recycleview.multitype.ItemViewBinder;

import java.util.List;

/**
 * A binder that inflates one layout per row and fills it in {@link #convert}.
 */
public abstract class BaseItemBinder<T> extends ItemViewBinder<T> {

    protected abstract int getViewLayoutId();

    protected abstract void convert(BaseViewHolder holder, T data, int position, List<Object> payloads);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent keeps
        // the layout's own LayoutParams.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getViewLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T item, int position, List<Object> payloads) {
        convert(holder, item, position, payloads);
    }
}
