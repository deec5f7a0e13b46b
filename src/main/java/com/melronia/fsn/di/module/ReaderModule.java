/*
 * Binds ReaderModel as the class Dagger injects for every ReaderContract.Model request.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.ReaderContract;
import com.melronia.fsn.mvp.model.ReaderModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class ReaderModule {
    @Binds
    abstract ReaderContract.Model bindModel(ReaderModel model);
}
