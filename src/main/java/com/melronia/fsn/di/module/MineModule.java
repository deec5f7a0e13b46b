/*
 * Maps MineContract.Model to MineModel with @Binds, so Dagger builds it through MineModel's
 * constructor.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.MineContract;
import com.melronia.fsn.mvp.model.MineModel;

import dagger.Binds;
import dagger.Module;

/**
 * The Mine screen's model.
 */
@Module
public abstract class MineModule {
    @Binds
    abstract MineContract.Model bindModel(MineModel model);
}
