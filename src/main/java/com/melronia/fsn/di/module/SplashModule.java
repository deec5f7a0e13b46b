/*
 * Binds SplashModel as the class Dagger injects for every SplashContract.Model request.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.SplashContract;
import com.melronia.fsn.mvp.model.SplashModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class SplashModule {
    @Binds
    abstract SplashContract.Model bindModel(SplashModel model);
}
