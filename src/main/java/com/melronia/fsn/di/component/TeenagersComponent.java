/*
 * Graph for TeenagersActivity with no module: the TeenagersView bound by the Builder, the
 * AppComponent dependency and @Inject constructors are its only sources.
 */
package com.melronia.fsn.di.component;

import arms.core.di.component.AppComponent;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.TeenagersView;
import com.melronia.fsn.ui.activity.TeenagersActivity;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Injects the TeenagersActivity screen.
 */
@ActivityScope
@Component(dependencies = AppComponent.class)
public interface TeenagersComponent {
    void inject(TeenagersActivity target);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(TeenagersView view);

        Builder appComponent(AppComponent appComponent);

        TeenagersComponent build();
    }
}
