/*
 * Dagger singleton component built from AppModule; it exposes the application, repository manager,
 * error handler and Gson to components that depend on it.
 */
package arms.core.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Singleton;

import arms.base.integration.RepositoryManager;
import arms.core.di.module.AppModule;
import dagger.BindsInstance;
import dagger.Component;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The app-wide component: what every screen component depends on.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    Application application();

    RepositoryManager repositoryManager();

    RxErrorHandler rxErrorHandler();

    Gson gson();

    /**
     * The application is bound as an instance, so it must be passed to the builder before build;
     * AppModule's error handler asks for it.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
