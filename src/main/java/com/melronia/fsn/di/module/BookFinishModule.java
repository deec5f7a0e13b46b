/*
 * Binds BookFinishModel as the class Dagger injects wherever BookFinishContract.Model is
 * requested.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.BookFinishContract;
import com.melronia.fsn.mvp.model.BookFinishModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class BookFinishModule {
    @Binds
    abstract BookFinishContract.Model bindModel(BookFinishModel model);
}
