/*
 * One RechargeModule graph injects two classes named Recharge2Activity from different packages,
 * with the RechargeView instance bound by the Builder and the AppComponent as dependency.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.RechargeView;
import com.melronia.fsn.di.module.RechargeModule;
import com.melronia.fsn.ui.activity.Recharge2Activity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = RechargeModule.class, dependencies = AppComponent.class)
public interface Recharge2Component {
    void inject(Recharge2Activity activity);

    /**
     * The package-qualified name is needed because the imported class has the same simple name.
     */
    void inject(com.melronia.fsn.ui.activity.recharge.Recharge2Activity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(RechargeView view);

        Builder appComponent(AppComponent appComponent);

        Recharge2Component build();
    }
}
