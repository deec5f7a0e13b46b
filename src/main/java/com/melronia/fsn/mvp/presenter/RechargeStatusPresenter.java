/*
 * Asks the server for the payment status of one order and reports it to the status view. The order
 * id must be set beforehand through setOrderId, because queryOrderStatus reads the field and sends
 * it with the current access token. A false flag and a network error lead to the same call,
 * showPayQueryError.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.model.RechargeContract;
import com.melronia.fsn.contract.view.RechargeStatusView;
import com.melronia.fsn.mvp.model.entity.OrderStatus;
import com.melronia.fsn.mvp.model.remote.req.OrderReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.arms.utils.RxUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 查询一个订单的支付状态
 */
public class RechargeStatusPresenter extends BasePresenter<RechargeContract.Model, RechargeStatusView> {
    @Inject
    RxErrorHandler errorHandler;
    /**
     * It stays 0 until setOrderId is called, and that value would then be sent as the id.
     */
    public long orderId;

    @Inject
    public RechargeStatusPresenter(RechargeContract.Model model, RechargeStatusView rootView) {
        super(model, rootView);
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void queryOrderStatus(boolean query) {
        mModel.getOrderStatus(new OrderReq(orderId, AppConfig.getInstance().getAccessToken(), query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<OrderStatus>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<OrderStatus> resp) {
                        // With the flag set, the data goes to the view as it is, with no null
                        // check. Any other response, and any error after errorHandler has seen it,
                        // ends in showPayQueryError.
                        if (resp.isFlag()) {
                            mRootView.showOrderStatus(resp.getData());
                        } else {
                            mRootView.showPayQueryError();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.showPayQueryError();
                    }
                });
    }
}
