/*
 * One graph for two screens, SearchBookActivity and SearchTagMoreActivity, built on
 * SearchBookModule and the AppComponent with a SearchBookView instance, so both get the same
 * bindings through their own inject overload.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.SearchBookView;
import com.melronia.fsn.di.module.SearchBookModule;
import com.melronia.fsn.ui.activity.search.SearchBookActivity;
import com.melronia.fsn.ui.activity.search.SearchTagMoreActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = SearchBookModule.class, dependencies = AppComponent.class)
public interface SearchBookComponent {
    void inject(SearchBookActivity activity);

    void inject(SearchTagMoreActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(SearchBookView view);

        Builder appComponent(AppComponent appComponent);

        SearchBookComponent build();
    }
}
