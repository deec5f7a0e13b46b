/*
 * One Dagger component serves two screens, FeedbackActivity and VipFeedbackActivity: both draw on
 * FeedbackModule, the AppComponent and the FeedbackView instance passed to the Builder, each
 * through its own inject overload.
 */
package com.melronia.fsn.di.component;

import arms.core.di.component.AppComponent;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.FeedbackView;
import com.melronia.fsn.di.module.FeedbackModule;
import com.melronia.fsn.ui.activity.FeedbackActivity;
import com.melronia.fsn.ui.activity.VipFeedbackActivity;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Injects the FeedbackActivity screen.
 */
@ActivityScope
@Component(modules = FeedbackModule.class, dependencies = AppComponent.class)
public interface FeedbackComponent {
    void inject(FeedbackActivity target);

    /**
     * Either screen must be bound as a FeedbackView when building.
     */
    void inject(VipFeedbackActivity target);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(FeedbackView view);

        Builder appComponent(AppComponent appComponent);

        FeedbackComponent build();
    }
}
