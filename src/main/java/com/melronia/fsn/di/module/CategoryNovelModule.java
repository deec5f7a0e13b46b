/*
 * Binds CategoryNovelModel as the class Dagger injects wherever CategoryNovelContract.Model is
 * requested.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.CategoryNovelContract;
import com.melronia.fsn.mvp.model.CategoryNovelModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class CategoryNovelModule {
    @Binds
    abstract CategoryNovelContract.Model bindModel(CategoryNovelModel model);
}
