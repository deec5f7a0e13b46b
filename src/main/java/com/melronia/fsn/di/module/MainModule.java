/*
 * Binds MainModel as the class Dagger injects for MainContract.Model.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.MainContract;
import com.melronia.fsn.mvp.model.MainModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class MainModule {
    @Binds
    abstract MainContract.Model bindModel(MainModel model);
}
