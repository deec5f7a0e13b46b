/*
 * Dagger component for MainActivity, built from MainModule, the AppComponent it depends on and the
 * MainView handed to the Builder; ActivityScope bindings are made once per built component.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.MainView;
import com.melronia.fsn.di.module.MainModule;
import com.melronia.fsn.ui.activity.MainActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = MainModule.class, dependencies = AppComponent.class)
public interface MainComponent {
    void inject(MainActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(MainView view);

        Builder appComponent(AppComponent appComponent);

        MainComponent build();
    }
}
