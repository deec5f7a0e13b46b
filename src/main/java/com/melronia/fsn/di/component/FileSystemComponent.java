/*
 * Dagger component for FileSystemActivity that lists no module, so its graph is only the
 * AppComponent's exposed bindings, classes with @Inject constructors and the FileSystemView bound
 * by the Builder.
 */
package com.melronia.fsn.di.component;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.view.FileSystemView;
import com.melronia.fsn.ui.activity.FileSystemActivity;

import arms.core.di.component.AppComponent;
import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class)
public interface FileSystemComponent {
    void inject(FileSystemActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder view(FileSystemView view);

        Builder appComponent(AppComponent appComponent);

        /**
         * Fails if view or appComponent was not supplied.
         */
        FileSystemComponent build();
    }
}
