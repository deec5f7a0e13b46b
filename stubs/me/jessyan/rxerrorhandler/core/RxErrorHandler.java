/*
 * Stand-in for the RxErrorHandler library (me.jessyan:rxerrorhandler, not served by the registry):
 * only the members this app calls.
 */
package me.jessyan.rxerrorhandler.core;

import me.jessyan.rxerrorhandler.handler.ErrorHandlerFactory;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * Holds the one error listener that every {@link me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber} reports to.
 */
public final class RxErrorHandler {
    private final ErrorHandlerFactory mHandlerFactory;

    public RxErrorHandler(ResponseErrorListener listener) {
        this.mHandlerFactory = new ErrorHandlerFactory(listener);
    }

    public ErrorHandlerFactory getHandlerFactory() {
        return mHandlerFactory;
    }
}
