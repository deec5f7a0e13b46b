package com.melronia.fsn.listener;

/**
 * The answer to a confirm dialog: rejected (it stays open) or agreed (it closes).
 */
public interface DialogActionListener {
    void onRejected(boolean exitApp);

    void onAgreed();
}
