/*
 * Binds CategoryModel as the class Dagger injects for every CategoryContract.Model request.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.CategoryContract;
import com.melronia.fsn.mvp.model.CategoryModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class CategoryModule {
    @Binds
    abstract CategoryContract.Model bindModel(CategoryModel model);
}
