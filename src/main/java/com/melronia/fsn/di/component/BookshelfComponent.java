/*
 * Dagger component for BookshelfFragment: BookshelfModule and the AppComponent supply its
 * dependencies, and the BookshelfView passed to the Builder is bound as an instance.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.FragmentScope;
import com.melronia.fsn.contract.view.BookshelfView;
import com.melronia.fsn.di.module.BookshelfModule;
import com.melronia.fsn.ui.fragment.BookshelfFragment;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@FragmentScope
@Component(modules = BookshelfModule.class, dependencies = AppComponent.class)
public interface BookshelfComponent {
    void inject(BookshelfFragment fragment);

    @Component.Builder
    interface Builder {
        /**
         * A null view makes the generated builder throw, as the parameter is not marked nullable.
         */
        @BindsInstance
        Builder view(BookshelfView view);

        Builder appComponent(AppComponent appComponent);

        BookshelfComponent build();
    }
}
