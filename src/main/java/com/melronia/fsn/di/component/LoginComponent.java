/*
 * Graph shared by LoginActivity and LoginMethodActivity, built on RechargeModule and the
 * AppComponent with the LoginView instance bound by the Builder; each activity uses its own inject
 * overload.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.LoginView;
import com.melronia.fsn.di.module.RechargeModule;
import com.melronia.fsn.ui.activity.LoginActivity;
import com.melronia.fsn.ui.activity.LoginMethodActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = RechargeModule.class, dependencies = AppComponent.class)
public interface LoginComponent {
    void inject(LoginActivity activity);

    void inject(LoginMethodActivity activity);

    @Component.Builder
    interface Builder {
        /**
         * Any binding that asks for a LoginView receives this instance.
         */
        @BindsInstance
        Builder view(LoginView view);

        Builder appComponent(AppComponent appComponent);

        LoginComponent build();
    }
}
