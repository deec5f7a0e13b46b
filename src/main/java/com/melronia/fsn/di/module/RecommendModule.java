/*
 * Binds RecommendModel as the class Dagger injects for every RecommendContract.Model request.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.RecommendContract;
import com.melronia.fsn.mvp.model.RecommendModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class RecommendModule {
    @Binds
    abstract RecommendContract.Model bindModel(RecommendModel model);
}
