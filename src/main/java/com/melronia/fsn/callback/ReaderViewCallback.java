package com.melronia.fsn.callback;

/**
 * Redraws of the reader's page.
 */
public interface ReaderViewCallback {
    void onAutoPageStart();

    void onPageRefresh();

    /** The chapter is laid out again (its lock state may have changed). */
    void onReloadPage();
}
