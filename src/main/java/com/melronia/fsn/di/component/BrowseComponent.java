/*
 * Dagger component for BrowseActivity with no module: bindings come from the AppComponent, @Inject
 * constructors and the BrowseView passed to the Builder, which needs both view and appComponent
 * before build.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.BrowseView;
import com.melronia.fsn.ui.activity.BrowseActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class)
public interface BrowseComponent {
    void inject(BrowseActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(BrowseView view);

        Builder appComponent(AppComponent appComponent);

        BrowseComponent build();
    }
}
