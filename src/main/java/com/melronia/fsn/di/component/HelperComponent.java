/*
 * Graph for HelperActivity: HelperModule's bindings, the AppComponent dependency and the
 * HelperView instance from the Builder meet here, and inject writes them into the activity's
 * @Inject fields.
 */
package com.melronia.fsn.di.component;

import arms.core.di.component.AppComponent;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.HelperView;
import com.melronia.fsn.di.module.HelperModule;
import com.melronia.fsn.ui.activity.HelperActivity;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Injects the HelperActivity screen.
 */
@ActivityScope
@Component(modules = HelperModule.class, dependencies = AppComponent.class)
public interface HelperComponent {
    void inject(HelperActivity target);

    @Component.Builder
    interface Builder {
        /**
         * Bound as an instance, so it cannot be null.
         */
        @BindsInstance
        Builder view(HelperView view);

        Builder appComponent(AppComponent appComponent);

        HelperComponent build();
    }
}
