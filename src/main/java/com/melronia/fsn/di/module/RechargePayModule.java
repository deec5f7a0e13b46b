/*
 * Binds RechargePayModel as the class Dagger injects wherever RechargePayContract.Model is
 * requested.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.RechargePayContract;
import com.melronia.fsn.mvp.model.RechargePayModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class RechargePayModule {
    @Binds
    abstract RechargePayContract.Model bindModel(RechargePayModel model);
}
