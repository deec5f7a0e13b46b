/*
 * Two order calls for the pay screen, with the same signatures as in the recharge contract:
 * placing an order, and checking an order, answered with a Boolean.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.remote.req.OrderReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.Observable;

/**
 * 支付页面的数据接口
 */
public interface RechargePayContract {
    interface Model extends IModel {
        Observable<BaseResp<OrderEntity>> placeOrder(OrderReq req);

        Observable<BaseResp<Boolean>> checkOrder(OrderReq req);
    }
}
