/*
 * Stand-in for the carrier billing (Migu) H5 SDK bridge (not served by any registry). Plain billing: the
 * order page cannot be prepared, so an order falls back to the app's own pay screen and a cancel fails.
 */
package com.melronia.fsn.sdk;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.melronia.fsn.listener.OrderListener;
import com.melronia.fsn.mvp.model.entity.MobileSdkParam;

public class MobileSdkPresenter {
    private OrderListener listener;

    public void init(BridgeWebView webView) {
    }

    public void startOrder(String url, OrderListener listener) {
        this.listener = listener;
        listener.onPrepared(false);
    }

    public void startCancel(String url, OrderListener listener) {
        this.listener = listener;
        listener.onCancelResult(false);
    }

    public void submitOrder(MobileSdkParam param) {
        if (listener != null) {
            listener.onOrderResult(false);
        }
    }

    public void submitCancel(MobileSdkParam param) {
        if (listener != null) {
            listener.onCancelResult(false);
        }
    }
}
