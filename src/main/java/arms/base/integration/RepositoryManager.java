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

    @Inject
    public RepositoryManager(Retrofit retrofit, Application application) {
        this.retrofit = retrofit;
        this.application = application;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getRetrofitService(Class<T> service) {
        Object instance = retrofitServices.get(service.getCanonicalName());
        if (instance == null) {
            instance = retrofit.create(service);
            retrofitServices.put(service.getCanonicalName(), instance);
        }
        return (T) instance;
    }

    public Context getContext() {
        return application;
    }
}
