/*
 * Graph for RechargeActivity on RechargeModule and the AppComponent; its Builder binds
 * RechargeView2, not RechargeView, so bindings here must ask for RechargeView2.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.RechargeView2;
import com.melronia.fsn.di.module.RechargeModule;
import com.melronia.fsn.ui.activity.RechargeActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = RechargeModule.class, dependencies = AppComponent.class)
public interface RechargeComponent {
    void inject(RechargeActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(RechargeView2 view);

        Builder appComponent(AppComponent appComponent);

        RechargeComponent build();
    }
}
