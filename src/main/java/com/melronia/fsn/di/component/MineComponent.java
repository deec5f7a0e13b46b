/*
 * Fragment-scoped graph for Mine2Fragment: MineModule and the AppComponent supply dependencies,
 * and the MineView passed to the Builder is bound as an instance.
 */
package com.melronia.fsn.di.component;

import arms.core.di.component.AppComponent;

import com.arms.di.scope.FragmentScope;
import com.melronia.fsn.contract.view.MineView;
import com.melronia.fsn.di.module.MineModule;
import com.melronia.fsn.ui.fragment.Mine2Fragment;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Injects the Mine2Fragment screen.
 */
@FragmentScope
@Component(modules = MineModule.class, dependencies = AppComponent.class)
public interface MineComponent {
    void inject(Mine2Fragment target);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(MineView view);

        /**
         * Required; build throws without it.
         */
        Builder appComponent(AppComponent appComponent);

        MineComponent build();
    }
}
