/*
 * Dagger component that fills BookFinishRecommendActivity's injected fields from BookFinishModule,
 * the AppComponent it depends on and the BookFinishView instance given to its Builder.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.BookFinishView;
import com.melronia.fsn.di.module.BookFinishModule;
import com.melronia.fsn.ui.activity.BookFinishRecommendActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = BookFinishModule.class, dependencies = AppComponent.class)
public interface BookFinishRecommendComponent {
    void inject(BookFinishRecommendActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(BookFinishView view);

        /**
         * Required: build throws if this was never set.
         */
        Builder appComponent(AppComponent appComponent);

        BookFinishRecommendComponent build();
    }
}
