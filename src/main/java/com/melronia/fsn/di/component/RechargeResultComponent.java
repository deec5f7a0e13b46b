/*
 * Dagger component for RechargeResultActivity, reusing RechargeModule with the AppComponent
 * dependency and the RechargeResultView instance given to the Builder.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.RechargeResultView;
import com.melronia.fsn.di.module.RechargeModule;
import com.melronia.fsn.ui.activity.RechargeResultActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = RechargeModule.class, dependencies = AppComponent.class)
public interface RechargeResultComponent {
    void inject(RechargeResultActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(RechargeResultView view);

        Builder appComponent(AppComponent appComponent);

        RechargeResultComponent build();
    }
}
