/*
 * Binds SearchModel as the class Dagger injects for every SearchContract.Model request.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.SearchContract;
import com.melronia.fsn.mvp.model.SearchModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class SearchModule {
    @Binds
    abstract SearchContract.Model bindModel(SearchModel model);
}
