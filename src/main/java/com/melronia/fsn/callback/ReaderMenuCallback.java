package com.melronia.fsn.callback;

/**
 * The reader's menus.
 */
public interface ReaderMenuCallback {
    void onMenuToggle();

    void hideActionBar();
}
