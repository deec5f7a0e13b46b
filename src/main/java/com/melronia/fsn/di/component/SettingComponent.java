/*
 * Graph for SettingActivity with no module, so only the SettingView instance from the Builder, the
 * AppComponent's exposed bindings and @Inject constructors are available.
 */
package com.melronia.fsn.di.component;

import arms.core.di.component.AppComponent;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.SettingView;
import com.melronia.fsn.ui.activity.SettingActivity;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Injects the SettingActivity screen.
 */
@ActivityScope
@Component(dependencies = AppComponent.class)
public interface SettingComponent {
    void inject(SettingActivity target);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(SettingView view);

        /**
         * Required before build.
         */
        Builder appComponent(AppComponent appComponent);

        SettingComponent build();
    }
}
