package com.jobview.base.ui.widget.recycleview.multitype;

/**
 * Picks which of the binders registered for one class draws an item: returns its index.
 */
public interface Linker<T> {
    int index(int position, T data);
}
