/*
 * Fragment-scoped Dagger component for CategoryFragment: CategoryModule and the AppComponent
 * provide its dependencies, and the CategoryView handed to the Builder is bound as an instance.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.FragmentScope;
import com.melronia.fsn.contract.view.CategoryView;
import com.melronia.fsn.di.module.CategoryModule;
import com.melronia.fsn.ui.fragment.CategoryFragment;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@FragmentScope
@Component(modules = CategoryModule.class, dependencies = AppComponent.class)
public interface CategoryComponent {
    void inject(CategoryFragment fragment);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(CategoryView view);

        Builder appComponent(AppComponent appComponent);

        CategoryComponent build();
    }
}
