/*
 * Maps HelperContract.Model to HelperModel with @Binds, so Dagger builds it through HelperModel's
 * injectable constructor.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.HelperContract;
import com.melronia.fsn.mvp.model.HelperModel;

import dagger.Binds;
import dagger.Module;

/**
 * The Helper screen's model.
 */
@Module
public abstract class HelperModule {
    @Binds
    abstract HelperContract.Model bindModel(HelperModel model);
}
