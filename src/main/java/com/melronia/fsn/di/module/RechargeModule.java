/*
 * Maps RechargeContract.Model to RechargeModel with @Binds, so every screen using this module
 * shares that class.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.RechargeContract;
import com.melronia.fsn.mvp.model.RechargeModel;

import dagger.Binds;
import dagger.Module;

/**
 * 登录、充值各页面共用的数据接口
 */
@Module
public abstract class RechargeModule {
    @Binds
    abstract RechargeContract.Model bindModel(RechargeModel model);
}
