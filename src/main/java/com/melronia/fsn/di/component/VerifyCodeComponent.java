/*
 * Graph for VerifyCodeActivity built on RechargeModule and the AppComponent; the Builder binds the
 * instance under the VerifyCodeView type only, not under its LoginView supertype.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.VerifyCodeView;
import com.melronia.fsn.di.module.RechargeModule;
import com.melronia.fsn.ui.activity.VerifyCodeActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = RechargeModule.class, dependencies = AppComponent.class)
public interface VerifyCodeComponent {
    void inject(VerifyCodeActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(VerifyCodeView view);

        Builder appComponent(AppComponent appComponent);

        VerifyCodeComponent build();
    }
}
