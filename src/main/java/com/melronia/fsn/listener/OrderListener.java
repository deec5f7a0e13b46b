/*
 * Four callbacks reporting stages of an order and a cancel; all except onDialogReady carry a
 * boolean outcome.
 */
package com.melronia.fsn.listener;

/**
 * 咪咕 H5 订购、退订流程的回调
 */
public interface OrderListener {
    void onDialogReady();

    void onPrepared(boolean canceled);

    void onOrderResult(boolean isSuccess);

    void onCancelResult(boolean success);
}
