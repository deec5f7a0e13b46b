/*
 * Wires DailySignActivity: the Builder takes the DailySignView instance and the AppComponent
 * dependency, DailySignModule adds further bindings, and inject writes them into the activity's
 * @Inject fields, with activity-scoped ones made once per component.
 */
package com.melronia.fsn.di.component;

import arms.core.di.component.AppComponent;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.DailySignView;
import com.melronia.fsn.di.module.DailySignModule;
import com.melronia.fsn.ui.activity.DailySignActivity;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Injects the DailySignActivity screen.
 */
@ActivityScope
@Component(modules = DailySignModule.class, dependencies = AppComponent.class)
public interface DailySignComponent {
    void inject(DailySignActivity target);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(DailySignView view);

        /**
         * build throws if this was not called.
         */
        Builder appComponent(AppComponent appComponent);

        DailySignComponent build();
    }
}
