/*
 * Binds SearchBookModel as the class Dagger injects wherever SearchBookContract.Model is
 * requested.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.SearchBookContract;
import com.melronia.fsn.mvp.model.SearchBookModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class SearchBookModule {
    @Binds
    abstract SearchBookContract.Model bindModel(SearchBookModel model);
}
