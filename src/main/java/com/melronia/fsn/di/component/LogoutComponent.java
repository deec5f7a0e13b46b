/*
 * Graph for LogoutActivity from LogoutModule, the AppComponent dependency and the LogoutView
 * instance; the Builder needs both view and appComponent before build succeeds.
 */
package com.melronia.fsn.di.component;

import arms.core.di.component.AppComponent;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.LogoutView;
import com.melronia.fsn.di.module.LogoutModule;
import com.melronia.fsn.ui.activity.LogoutActivity;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Injects the LogoutActivity screen.
 */
@ActivityScope
@Component(modules = LogoutModule.class, dependencies = AppComponent.class)
public interface LogoutComponent {
    void inject(LogoutActivity target);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(LogoutView view);

        Builder appComponent(AppComponent appComponent);

        LogoutComponent build();
    }
}
