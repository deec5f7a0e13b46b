/*
 * Declares every server call the login and recharge flow needs, each returning an RxJava
 * Observable of a response envelope. Login goes through SMS requests; orders go through OrderReq
 * for checking, placing, creating, Migu order creation and status queries; a base request fetches
 * the user, the current order and the order history.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.FindMobile;
import com.melronia.fsn.mvp.model.entity.MiguOrderInfo;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.entity.OrderStatus;
import com.melronia.fsn.mvp.model.entity.PackageEntity;
import com.melronia.fsn.mvp.model.entity.RechargeOrderEntity;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.ComboReq;
import com.melronia.fsn.mvp.model.remote.req.FindMobileReq;
import com.melronia.fsn.mvp.model.remote.req.OrderReq;
import com.melronia.fsn.mvp.model.remote.req.SmsReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;

import java.util.List;

import io.reactivex.Observable;

/**
 * 登录与充值的数据接口
 */
public interface RechargeContract {
    interface Model extends IModel {
        Observable<BaseResp<User>> loginBySms(SmsReq req);

        Observable<BaseResp<User>> verifySmsCode(SmsReq req);

        Observable<BaseResp<User>> getUser(BaseReq req);

        Observable<BaseResp<PackageEntity>> getPackages(ComboReq req);

        Observable<BaseResp<Boolean>> checkOrder(OrderReq req);

        Observable<BaseResp<OrderEntity>> placeOrder(OrderReq req);

        Observable<BaseResp<MiguOrderInfo>> createMiguOrder(OrderReq req);

        Observable<BaseResp<OrderStatus>> getOrderStatus(OrderReq req);

        /**
         * Takes its own FindMobileReq rather than an SMS or order request.
         */
        Observable<BaseResp<FindMobile>> findMobile(FindMobileReq req);

        Observable<BaseResp<OrderEntity>> getOrder(BaseReq req);

        Observable<BaseResp<OrderEntity>> createOrder(OrderReq req);

        /**
         * Uses the raw BaseResp type, so callers get no typed payload.
         */
        Observable<BaseResp> sendSmsCode(SmsReq req);

        /**
         * Unlike the other calls, this one returns a paged response whose payload is a list of
         * records.
         */
        Observable<PageResp<List<RechargeOrderEntity>>> getOrderList(BaseReq req);
    }
}
