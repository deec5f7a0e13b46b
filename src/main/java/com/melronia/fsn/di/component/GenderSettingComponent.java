/*
 * Graph for GenderSettingActivity with no module: the GenderSettingView given to the Builder, the
 * AppComponent dependency and @Inject constructors are all it can draw on.
 */
package com.melronia.fsn.di.component;

import arms.core.di.component.AppComponent;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.GenderSettingView;
import com.melronia.fsn.ui.activity.GenderSettingActivity;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Injects the GenderSettingActivity screen.
 */
@ActivityScope
@Component(dependencies = AppComponent.class)
public interface GenderSettingComponent {
    void inject(GenderSettingActivity target);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(GenderSettingView view);

        /**
         * Must be set before build, which otherwise throws.
         */
        Builder appComponent(AppComponent appComponent);

        GenderSettingComponent build();
    }
}
