package com.melronia.fsn.mvp.model.api.service;

import com.melronia.fsn.mvp.model.entity.FindMobile;
import com.melronia.fsn.mvp.model.entity.MiguOrderInfo;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.entity.OrderStatus;
import com.melronia.fsn.mvp.model.entity.PackageEntity;
import com.melronia.fsn.mvp.model.entity.RechargeOrderEntity;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.remote.req.ComboReq;
import com.melronia.fsn.mvp.model.remote.req.FindMobileReq;
import com.melronia.fsn.mvp.model.remote.req.OrderReq;
import com.melronia.fsn.mvp.model.remote.req.SmsReq;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.UpdateReq;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The server's endpoints.
 */
public interface ApiService {

    // ---- splash ----
    @POST("api/getAdStrategy")
    Observable<BaseResp<java.util.List<com.melronia.fsn.mvp.model.entity.AdStrategy>>> getAdStrategy(@Body BaseReq req);

    @POST("api/getConfig")
    Observable<BaseResp<com.melronia.fsn.mvp.model.entity.Config>> getConfig(@Body BaseReq req);


    // ---- main ----


    // ---- shelf ----
    @POST("api/getRecommendBooks")
    Observable<BaseResp<List<Book>>> getRecommendBooks(@Body BaseReq req);

    @POST("api/checkBookUpdates")
    Observable<BaseResp<List<Book>>> checkBookUpdates(@Body UpdateReq req);


    // ---- reader ----


    // ---- listen ----


    // ---- ads ----


    // ---- category ----


    // ---- home ----


    // ---- search ----


    // ---- mine ----


    // ---- account ----
    @POST("api/sendSmsCode")
    Observable<BaseResp> sendSmsCode(@Body SmsReq req);

    @POST("api/loginBySms")
    Observable<BaseResp<User>> loginBySms(@Body SmsReq req);

    @POST("api/verifySmsCode")
    Observable<BaseResp<User>> verifySmsCode(@Body SmsReq req);

    @POST("api/getUser")
    Observable<BaseResp<User>> getUser(@Body BaseReq req);

    @POST("api/findMobile")
    Observable<BaseResp<FindMobile>> findMobile(@Body FindMobileReq req);

    @POST("api/getPackages")
    Observable<BaseResp<PackageEntity>> getPackages(@Body ComboReq req);

    @POST("api/createOrder")
    Observable<BaseResp<OrderEntity>> createOrder(@Body OrderReq req);

    @POST("api/checkOrder")
    Observable<BaseResp<Boolean>> checkOrder(@Body OrderReq req);

    @POST("api/getOrderStatus")
    Observable<BaseResp<OrderStatus>> getOrderStatus(@Body OrderReq req);

    @POST("api/createMiguOrder")
    Observable<BaseResp<MiguOrderInfo>> createMiguOrder(@Body OrderReq req);

    @POST("api/getOrder")
    Observable<BaseResp<OrderEntity>> getOrder(@Body BaseReq req);

    @POST("api/getOrderList")
    Observable<PageResp<List<RechargeOrderEntity>>> getOrderList(@Body BaseReq req);


    // ---- end ----
}
