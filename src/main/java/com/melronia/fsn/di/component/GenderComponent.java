/*
 * Injects GenderActivity without any module: the Builder binds the GenderView instance and takes
 * the AppComponent dependency, and all else comes from @Inject constructors or what AppComponent
 * exposes.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.GenderView;
import com.melronia.fsn.ui.activity.GenderActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class)
public interface GenderComponent {
    void inject(GenderActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(GenderView view);

        Builder appComponent(AppComponent appComponent);

        GenderComponent build();
    }
}
