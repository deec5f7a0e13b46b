/*
 * Stand-in for RxCache (not served): builds a provider interface whose methods take (Observable, DynamicKey,
 * EvictDynamicKey) and answer Observable<Reply>, keeping each loaded value in memory until evicted.
 */
package io.rx_cache2.internal;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RxCache {
    /**
     * Entries live only in this map and are lost with the instance, unlike RxCache, which also
     * writes them to the persistence folder given to its builder.
     */
    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> providers) {
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class[]{providers}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            String key = method.getName();
            boolean evict = false;
            for (Object arg : args) {
                if (arg instanceof DynamicKey) key += ":" + ((DynamicKey) arg).key;
                if (arg instanceof EvictDynamicKey) evict = ((EvictDynamicKey) arg).evict;
            }
            String cacheKey = key;
            if (evict) memory.remove(cacheKey);
            Object cached = memory.get(cacheKey);
            if (cached != null) return Observable.just(new Reply<>(cached));
            return ((Observable<Object>) args[0]).map(data -> {
                memory.put(cacheKey, data);
                return new Reply<>(data);
            });
        });
    }
}
