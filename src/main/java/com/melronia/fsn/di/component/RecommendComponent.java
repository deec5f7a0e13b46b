/*
 * Fragment-scoped graph for RecommendFragment: RecommendModule, the AppComponent dependency and
 * the RecommendView instance bound by the Builder feed the fragment's @Inject fields.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.FragmentScope;
import com.melronia.fsn.contract.view.RecommendView;
import com.melronia.fsn.di.module.RecommendModule;
import com.melronia.fsn.ui.fragment.recommend.RecommendFragment;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@FragmentScope
@Component(modules = RecommendModule.class, dependencies = AppComponent.class)
public interface RecommendComponent {
    void inject(RecommendFragment fragment);

    @Component.Builder
    interface Builder {
        /**
         * Bound as given; a null argument is rejected.
         */
        @BindsInstance
        Builder view(RecommendView view);

        Builder appComponent(AppComponent appComponent);

        RecommendComponent build();
    }
}
