/*
 * Dagger component for NovelFragment, built from CategoryNovelModule, the AppComponent and a
 * BookListView instance from the Builder; fragment-scoped bindings last as long as this component.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.FragmentScope;
import com.melronia.fsn.contract.view.BookListView;
import com.melronia.fsn.di.module.CategoryNovelModule;
import com.melronia.fsn.ui.fragment.NovelFragment;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@FragmentScope
@Component(modules = CategoryNovelModule.class, dependencies = AppComponent.class)
public interface CategoryNovelComponent {
    void inject(NovelFragment fragment);

    @Component.Builder
    interface Builder {
        /**
         * The view is bound under the BookListView type, which is what bindings here must ask for.
         */
        @BindsInstance
        Builder view(BookListView view);

        Builder appComponent(AppComponent appComponent);

        CategoryNovelComponent build();
    }
}
