/*
 * Stand-in for RxCache (com.github.VictorAlbertos.RxCache, not served): the key a cached list is kept under.
 */
package io.rx_cache2;

public class DynamicKey {
    public final Object key;

    public DynamicKey(Object key) {
        this.key = key;
    }
}
