/*
 * Stand-in for RxCache (not served): the data a provider answers.
 */
package io.rx_cache2;

public class Reply<T> {
    private final T data;

    public Reply(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
