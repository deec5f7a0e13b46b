/*
 * Stand-in for the RxErrorHandler library (me.jessyan:rxerrorhandler, not served by the registry).
 */
package me.jessyan.rxerrorhandler.handler;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/** Hands an error to the listener. */
public class ErrorHandlerFactory {
    private final ResponseErrorListener mResponseErrorListener;

    public ErrorHandlerFactory(ResponseErrorListener listener) {
        this.mResponseErrorListener = listener;
    }

    public void handleError(Throwable throwable) {
        mResponseErrorListener.handleResponseError(throwable);
    }
}
