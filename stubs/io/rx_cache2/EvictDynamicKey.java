/*
 * Stand-in for RxCache (not served): whether the entry of the DynamicKey is dropped before loading.
 */
package io.rx_cache2;

public class EvictDynamicKey {
    public final boolean evict;

    public EvictDynamicKey(boolean evict) {
        this.evict = evict;
    }
}
