/*
 * Drives a recharge payment screen. The constructor starts listening for PayResult events on the
 * app EventBus, while createOrder and verifyOrder send order requests through the model and report
 * to RechargePayView on the main thread. A result code of "0" moves the view to
 * goToRechargeStatus, and any other code goes to onPayError. createOrder keeps its subscription
 * handle in a field so unsubscribe can cancel it, and onDestroy drops the injected error handler.
 */
package com.melronia.fsn.mvp.presenter;

import android.text.TextUtils;

import lib.arms.utils.RxUtil;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.contract.model.RechargePayContract;
import com.melronia.fsn.contract.view.RechargePayView;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.PayResult;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.remote.req.OrderReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class RechargePayPresenter extends BasePresenter<RechargePayContract.Model, RechargePayView> {

    /**
     * Read each time a request subscriber is built; onDestroy sets it to null after the base
     * cleanup.
     */
    @Inject
    RxErrorHandler errorHandler;

    /**
     * Holds only the latest createOrder subscription; a second createOrder replaces it, so
     * unsubscribe can cancel only the most recent one.
     */
    private Disposable disposable;

    @Inject
    public RechargePayPresenter(RechargePayContract.Model model, RechargePayView rootView) {
        super(model, rootView);
        subscribeEvents();
    }

    /**
     * 订阅支付结果
     */
    private void subscribeEvents() {
        // Registered with addDispose so the listener belongs to the presenter's disposables rather
        // than to any single request.
        addDispose(EventBus.getInstance().toObservable(PayResult.class)
                .subscribe(PayResult -> {
                    if (TextUtils.equals("0", PayResult.getResultCode())) {
                        mRootView.goToRechargeStatus();
                    } else {
                        mRootView.onPayError(PayResult);
                    }
                }));

    }

    public void unsubscribe() {
        // Does nothing when no order has been created or it was already cancelled; clearing the
        // field afterwards makes repeat calls no-ops.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 校验订单
     */
    public void verifyOrder(long orderId) {
        OrderReq orderReq = new OrderReq(orderId);
        // Only the first subscribeOn takes effect in RxJava, so the request runs on the io
        // scheduler while results are delivered on the main thread.
        mModel.checkOrder(orderReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<Boolean>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<Boolean> resp) {
                        // Paid needs all four checks; a null body, a false flag, null data or data
                        // of false all end in onOrderUnpaid. Stream errors go only to the error
                        // handler, so neither callback fires then.
                        if (resp != null && resp.isFlag() && resp.getData() != null && resp.getData()) {
                            mRootView.onOrderPaid();
                        } else {
                            mRootView.onOrderUnpaid();
                        }
                    }
                });
    }

    public void createOrder(String payToken, int payType) {
        OrderReq orderReq = new OrderReq(payType, payToken);
        mModel.placeOrder(orderReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<OrderEntity>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<OrderEntity> resp) {
                        // A false flag is ignored without any view callback; with a true flag the
                        // data is passed on even if it is null.
                        if (resp != null && resp.isFlag()) {
                            mRootView.showOrder(resp.getData());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The handle is kept so unsubscribe() can cancel an order creation still
                        // in flight.
                        disposable = d;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        errorHandler = null;
    }
}
