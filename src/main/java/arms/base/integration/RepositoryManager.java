/*
 * Creates each Retrofit service interface and each RxCache provider on its first request and
 * reuses it afterwards, keyed by the interface's canonical name in two separate maps. Both getters
 * are synchronized, so two threads asking for the same interface at once still get one instance.
 * getContext returns the injected application.
 */
package arms.base.integration;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Retrofit;

/**
 * Hands out the Retrofit services, one instance each.
 */
@Singleton
public class RepositoryManager {
    private final Retrofit retrofit;
    private final Application application;
    private final Map<String, Object> retrofitServices = new HashMap<>();
    private final Map<String, Object> cacheServices = new HashMap<>();

    @Inject
    public RepositoryManager(Retrofit retrofit, Application application) {
        this.retrofit = retrofit;
        this.application = application;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getRetrofitService(Class<T> service) {
        // A miss builds the service through Retrofit.create on the shared Retrofit, so every
        // service uses its base URL and converters.
        Object instance = retrofitServices.get(service.getCanonicalName());
        if (instance == null) {
            instance = retrofit.create(service);
            retrofitServices.put(service.getCanonicalName(), instance);
        }
        return (T) instance;
    }

    /** The cache providers (RxCache): one instance each, over an in-memory cache. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getCacheService(Class<T> cache) {
        Object instance = cacheServices.get(cache.getCanonicalName());
        if (instance == null) {
            // A new RxCache is made for each provider interface, so providers do not share one
            // cache instance.
            instance = new io.rx_cache2.internal.RxCache().using(cache);
            cacheServices.put(cache.getCanonicalName(), instance);
        }
        return (T) instance;
    }

    public Context getContext() {
        return application;
    }
}
