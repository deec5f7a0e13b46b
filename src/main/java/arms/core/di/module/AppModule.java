/*
 * Supplies app-wide singletons to the component: one Gson, one Retrofit that converts with that
 * Gson and returns RxJava2 types, and one RxErrorHandler that logs each error and shows a toast.
 */
package arms.core.di.module;

import android.app.Application;

import com.google.gson.Gson;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the network stack (Retrofit, OkHttp, Gson, RxJava2) and the error handler.
 */
@Module
public class AppModule {

    @Singleton
    @Provides
    static Gson provideGson() {
        return new Gson();
    }

    @Singleton
    @Provides
    static Retrofit provideRetrofit(Gson gson) {
        // Connect and read each time out after 10 seconds; this client is built inside the
        // provider and handed only to Retrofit.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        // The base URL is read once, when the singleton is first made, so changing it in AppConfig
        // afterwards does not reach this Retrofit.
        return new Retrofit.Builder()
                .baseUrl(AppConfig.getInstance().getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** Network and server errors are told to the user. */
    @Singleton
    @Provides
    static RxErrorHandler provideRxErrorHandler(Application application) {
        return new RxErrorHandler(t -> {
            Logger.e("RxErrorHandler", String.valueOf(t));
            // IOException, the type of connection and timeout failures, picks the first message;
            // any other error picks the second.
            ToastUtils.show(t instanceof java.io.IOException ? "网络连接失败" : "服务器开小差了");
        });
    }
}
