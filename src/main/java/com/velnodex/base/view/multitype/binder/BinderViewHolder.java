package com.velnodex.base.view.multitype.binder;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The holder every {@link ItemBinder} creates.
 */
public class BinderViewHolder extends ItemViewHolder {
    public BinderViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
