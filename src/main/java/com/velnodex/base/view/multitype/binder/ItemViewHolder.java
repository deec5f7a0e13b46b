package com.velnodex.base.view.multitype.binder;

import android.view.View;

import androidx.annotation.NonNull;

import com.velnodex.base.view.multitype.holder.MultiViewHolder;

/**
 * The holder handed to {@link ItemBinder#onBind(ItemViewHolder, Object, int, java.util.List)}.
 */
public class ItemViewHolder extends MultiViewHolder {
    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
