/*
 * Sets up process-wide services when the app starts, in a fixed order: app config first, then the
 * FileDownloader library, then an activity stack fed by lifecycle callbacks, and last the Dagger
 * component that getAppComponent hands out.
 */
package com.melronia.fsn.app;

import android.app.Application;

import com.arms.integration.ActivityStack;

import arms.core.di.component.AppComponent;
import arms.core.di.component.DaggerAppComponent;

/**
 * The application: builds the app component that every screen's component depends on.
 */
public class FsnApplication extends Application {
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().init(this);
        com.liulishuo.filedownloader.FileDownloader.setup(this);
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        appComponent = DaggerAppComponent.builder().application(this).build();
    }

    /**
     * Returns null until onCreate has reached its last step, so nothing should ask for the
     * component earlier.
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }
}
