/*
 * Graph for RechargeRecordActivity on the shared RechargeModule and the AppComponent; the Builder
 * binds the RechargeRecordView instance, which bindings asking for that type receive.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.RechargeRecordView;
import com.melronia.fsn.di.module.RechargeModule;
import com.melronia.fsn.ui.activity.RechargeRecordActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = RechargeModule.class, dependencies = AppComponent.class)
public interface RechargeRecordComponent {
    void inject(RechargeRecordActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(RechargeRecordView view);

        /**
         * Required; build throws if it is missing.
         */
        Builder appComponent(AppComponent appComponent);

        RechargeRecordComponent build();
    }
}
