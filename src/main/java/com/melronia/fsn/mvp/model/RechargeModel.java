/*
 * Implements RechargeContract.Model as a thin pass-through: each request method looks up
 * ApiService through the injected RepositoryManager and returns that service's Observable without
 * subscribing, mapping or caching it. The calls cover SMS login and code checks, user lookup,
 * packages, creating, checking and querying orders, a second kind of order creation, mobile lookup
 * and the paged order list. Callers subscribe and choose threads.
 */
package com.melronia.fsn.mvp.model;

import android.app.Application;

import arms.base.integration.RepositoryManager;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.RechargeContract;
import com.melronia.fsn.mvp.model.entity.FindMobile;
import com.melronia.fsn.mvp.model.entity.MiguOrderInfo;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.entity.OrderStatus;
import com.melronia.fsn.mvp.model.entity.PackageEntity;
import com.melronia.fsn.mvp.model.entity.RechargeOrderEntity;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.ComboReq;
import com.melronia.fsn.mvp.model.remote.req.FindMobileReq;
import com.melronia.fsn.mvp.model.remote.req.OrderReq;
import com.melronia.fsn.mvp.model.remote.req.SmsReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;

import java.util.List;

import io.reactivex.Observable;

import javax.inject.Inject;

public class RechargeModel extends BaseModel implements RechargeContract.Model {
    com.google.gson.Gson gson;
    Application application;

    @Inject
    public RechargeModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResp<User>> loginBySms(SmsReq smsReq) {
        // loginBySms and verifySmsCode take the same SmsReq type but call separate endpoints, both
        // answering with a User.
        return repositoryManager.getRetrofitService(ApiService.class).loginBySms(smsReq);
    }

    @Override
    public Observable<BaseResp<User>> verifySmsCode(SmsReq req) {
        return repositoryManager.getRetrofitService(ApiService.class).verifySmsCode(req);
    }

    @Override
    public Observable<BaseResp<User>> getUser(BaseReq req) {
        return repositoryManager.getRetrofitService(ApiService.class).getUser(req);
    }

    @Override
    public Observable<BaseResp<PackageEntity>> getPackages(ComboReq req) {
        return repositoryManager.getRetrofitService(ApiService.class).getPackages(req);
    }

    @Override
    public Observable<BaseResp<Boolean>> checkOrder(OrderReq req) {
        // Answers with a Boolean wrapped in BaseResp rather than order data.
        return repositoryManager.getRetrofitService(ApiService.class).checkOrder(req);
    }

    @Override
    public Observable<BaseResp<OrderEntity>> placeOrder(OrderReq req) {
        // Calls the same createOrder endpoint as createOrder below, so placeOrder and createOrder
        // send identical requests for the same OrderReq.
        return repositoryManager.getRetrofitService(ApiService.class).createOrder(req);
    }

    @Override
    public Observable<BaseResp<MiguOrderInfo>> createMiguOrder(OrderReq req) {
        return repositoryManager.getRetrofitService(ApiService.class).createMiguOrder(req);
    }

    @Override
    public Observable<BaseResp<OrderStatus>> getOrderStatus(OrderReq req) {
        return repositoryManager.getRetrofitService(ApiService.class).getOrderStatus(req);
    }

    @Override
    public Observable<BaseResp<FindMobile>> findMobile(FindMobileReq req) {
        return repositoryManager.getRetrofitService(ApiService.class).findMobile(req);
    }

    @Override
    public Observable<BaseResp<OrderEntity>> getOrder(BaseReq req) {
        // Fetches an order with a plain BaseReq, unlike the OrderReq used to create, check or
        // query the status of an order.
        return repositoryManager.getRetrofitService(ApiService.class).getOrder(req);
    }


    @Override
    public Observable<BaseResp<OrderEntity>> createOrder(OrderReq req) {
        return repositoryManager.getRetrofitService(ApiService.class).createOrder(req);
    }


    @Override
    public Observable<BaseResp> sendSmsCode(SmsReq req) {
        // Raw BaseResp, with no typed payload declared for sending the code.
        return repositoryManager.getRetrofitService(ApiService.class).sendSmsCode(req);
    }

    @Override
    public Observable<PageResp<List<RechargeOrderEntity>>> getOrderList(BaseReq req) {
        // Wrapped in PageResp rather than BaseResp, giving a page holding a list of recharge
        // orders.
        return repositoryManager.getRetrofitService(ApiService.class).getOrderList(req);
    }

    @Override
    public void onDestroy() {
        // Only delegates to BaseModel's cleanup.
        super.onDestroy();
    }

}
