/*
 * Dagger component for ReaderActivity, combining ReaderModule, the AppComponent dependency and the
 * ReaderView instance from the Builder; activity-scoped bindings are shared for as long as the
 * built component is kept.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.ReaderView;
import com.melronia.fsn.di.module.ReaderModule;
import com.melronia.fsn.ui.activity.ReaderActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = ReaderModule.class, dependencies = AppComponent.class)
public interface ReaderComponent {
    void inject(ReaderActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(ReaderView view);

        Builder appComponent(AppComponent appComponent);

        ReaderComponent build();
    }
}
