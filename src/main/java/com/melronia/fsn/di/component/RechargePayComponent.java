/*
 * Dagger component for RechargePayActivity: RechargePayModule and the AppComponent supply its
 * dependencies, the Builder binds the RechargePayView instance, and inject writes them into the
 * activity's @Inject fields.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.RechargePayView;
import com.melronia.fsn.di.module.RechargePayModule;
import com.melronia.fsn.ui.activity.RechargePayActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = RechargePayModule.class, dependencies = AppComponent.class)
public interface RechargePayComponent {
    void inject(RechargePayActivity activity);

    @Component.Builder
    interface Builder {
        /**
         * Not nullable, so null is rejected.
         */
        @BindsInstance
        Builder view(RechargePayView view);

        Builder appComponent(AppComponent appComponent);

        RechargePayComponent build();
    }
}
