/*
 * Implements RechargePayContract.Model with two pass-through calls to ApiService, looked up from
 * the injected RepositoryManager on each call: placing an order and checking one. Neither result
 * is subscribed or transformed here; the caller runs the returned Observable.
 */
package com.melronia.fsn.mvp.model;

import android.app.Application;

import arms.base.integration.RepositoryManager;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.RechargePayContract;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.remote.req.OrderReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.Observable;

import javax.inject.Inject;

public class RechargePayModel extends BaseModel implements RechargePayContract.Model {
    com.google.gson.Gson gson;
    Application application;

    @Inject
    public RechargePayModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResp<OrderEntity>> placeOrder(OrderReq req) {
        // Hits the createOrder endpoint, the same request that RechargeModel's placeOrder and
        // createOrder make.
        return repositoryManager.getRetrofitService(ApiService.class).createOrder(req);
    }

    @Override
    public Observable<BaseResp<Boolean>> checkOrder(OrderReq req) {
        // Returns the service's Boolean response unchanged inside BaseResp.
        return repositoryManager.getRetrofitService(ApiService.class).checkOrder(req);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
