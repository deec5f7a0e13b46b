/*
 * Graph for RechargeStatusActivity: RechargeModule, the AppComponent and the RechargeStatusView
 * instance from the Builder; activity-scoped bindings are made once per built component.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.RechargeStatusView;
import com.melronia.fsn.di.module.RechargeModule;
import com.melronia.fsn.ui.activity.RechargeStatusActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = RechargeModule.class, dependencies = AppComponent.class)
public interface RechargeStatusComponent {
    void inject(RechargeStatusActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(RechargeStatusView view);

        /**
         * Must be called before build, or build throws.
         */
        Builder appComponent(AppComponent appComponent);

        RechargeStatusComponent build();
    }
}
