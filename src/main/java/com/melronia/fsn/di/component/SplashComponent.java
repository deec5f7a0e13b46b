/*
 * Dagger component for SplashActivity, combining SplashModule, the AppComponent it depends on and
 * the SplashView instance from the Builder; build throws if view or appComponent is missing.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.SplashView;
import com.melronia.fsn.di.module.SplashModule;
import com.melronia.fsn.ui.activity.SplashActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = SplashModule.class, dependencies = AppComponent.class)
public interface SplashComponent {
    void inject(SplashActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(SplashView view);

        Builder appComponent(AppComponent appComponent);

        SplashComponent build();
    }
}
