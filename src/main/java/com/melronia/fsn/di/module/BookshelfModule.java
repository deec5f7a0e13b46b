/*
 * Binds BookshelfModel as the class Dagger injects for every BookshelfContract.Model request.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.BookshelfContract;
import com.melronia.fsn.mvp.model.BookshelfModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class BookshelfModule {
    @Binds
    abstract BookshelfContract.Model bindModel(BookshelfModel model);
}
