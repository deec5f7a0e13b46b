/*
 * Base model holding the repository manager given at construction; onDestroy drops it, so the
 * model cannot reach the server afterwards.
 */
package com.arms.mvp;

import androidx.lifecycle.LifecycleObserver;

import arms.base.integration.RepositoryManager;

/**
 * Base model: reaches the server through the repository manager.
 */
public class BaseModel implements IModel, LifecycleObserver {
    protected RepositoryManager repositoryManager;

    public BaseModel(RepositoryManager repositoryManager) {
        this.repositoryManager = repositoryManager;
    }

    @Override
    public void onDestroy() {
        repositoryManager = null;
    }
}
