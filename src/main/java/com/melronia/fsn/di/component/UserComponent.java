/*
 * Dagger component for UserActivity: UserModule, the AppComponent dependency and the UserView
 * instance given to the Builder; activity-scoped bindings are created once per built component.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.UserView;
import com.melronia.fsn.di.module.UserModule;
import com.melronia.fsn.ui.activity.UserActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = UserModule.class, dependencies = AppComponent.class)
public interface UserComponent {
    void inject(UserActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(UserView view);

        Builder appComponent(AppComponent appComponent);

        UserComponent build();
    }
}
