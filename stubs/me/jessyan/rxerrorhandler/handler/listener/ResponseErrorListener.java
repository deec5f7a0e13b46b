/*
 * Stand-in for the RxErrorHandler library (me.jessyan:rxerrorhandler, not served by the registry).
 */
package me.jessyan.rxerrorhandler.handler.listener;

/** Receives every error an ErrorHandleSubscriber sees. */
public interface ResponseErrorListener {
    void handleResponseError(Throwable t);
}
