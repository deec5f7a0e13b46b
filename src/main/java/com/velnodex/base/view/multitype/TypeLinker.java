package com.velnodex.base.view.multitype;

import androidx.annotation.NonNull;

/**
 * Picks which of the binders registered for one class draws an item: returns its index.
 */
public interface TypeLinker<T> {
    int index(int position, @NonNull T t);
}
