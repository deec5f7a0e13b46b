/*
 * Maps DailySignContract.Model to DailySignModel with @Binds, so Dagger builds it through
 * DailySignModel's injectable constructor.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.DailySignContract;
import com.melronia.fsn.mvp.model.DailySignModel;

import dagger.Binds;
import dagger.Module;

/**
 * The DailySign screen's model.
 */
@Module
public abstract class DailySignModule {
    @Binds
    abstract DailySignContract.Model bindModel(DailySignModel model);
}
