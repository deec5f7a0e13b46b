/*
 * Dagger component for SearchActivity: SearchModule and the AppComponent provide its dependencies,
 * the Builder binds the SearchView instance, and inject writes the results into the activity's
 * @Inject fields.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.SearchView;
import com.melronia.fsn.di.module.SearchModule;
import com.melronia.fsn.ui.activity.SearchActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = SearchModule.class, dependencies = AppComponent.class)
public interface SearchComponent {
    void inject(SearchActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(SearchView view);

        Builder appComponent(AppComponent appComponent);

        SearchComponent build();
    }
}
