package com.velnodex.base.view.multitype.binder;

import java.util.List;

/**
 * An {@link ItemBinder} whose rows are filled in {@link #convert}.
 */
public abstract class BaseItemBinder<T> extends ItemBinder<T> {

    protected abstract void convert(ItemViewHolder holder, T item, int position, List<Object> payloads);

    @Override
    protected void onBind(ItemViewHolder holder, T item, int position, List<Object> payloads) {
        convert(holder, item, position, payloads);
    }
}
