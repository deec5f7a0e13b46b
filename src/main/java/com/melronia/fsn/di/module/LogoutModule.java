/*
 * Maps LogoutContract.Model to LogoutModel with @Binds, so Dagger builds it through LogoutModel's
 * own injectable constructor.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.LogoutContract;
import com.melronia.fsn.mvp.model.LogoutModel;

import dagger.Binds;
import dagger.Module;

/**
 * The Logout screen's model.
 */
@Module
public abstract class LogoutModule {
    @Binds
    abstract LogoutContract.Model bindModel(LogoutModel model);
}
