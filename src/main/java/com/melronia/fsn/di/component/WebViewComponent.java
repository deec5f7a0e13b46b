/*
 * Graph for WebViewActivity with no module: the WebViewContract instance bound by the Builder, the
 * AppComponent dependency and @Inject constructors are all it provides.
 */
package com.melronia.fsn.di.component;

import arms.core.di.component.AppComponent;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.WebViewContract;
import com.melronia.fsn.ui.activity.WebViewActivity;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Injects the WebViewActivity screen.
 */
@ActivityScope
@Component(dependencies = AppComponent.class)
public interface WebViewComponent {
    void inject(WebViewActivity target);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(WebViewContract view);

        /**
         * Required; build throws without it.
         */
        Builder appComponent(AppComponent appComponent);

        WebViewComponent build();
    }
}
