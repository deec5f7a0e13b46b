/*
 * Drives the recharge view: it loads recharge packages, creates orders, checks whether an order is
 * paid and refreshes the cached user. Pay results and recharge successes arrive through the event
 * bus, subscribed in the constructor; a pay result code of "0" reports success to the view, and a
 * recharge success reloads the user. Each request hands its server answer to a matching view
 * callback: onPackageLoaded, onOrderCreated, onRechargeSuccess or onOrderUnpaid, and refreshView.
 */
package com.melronia.fsn.mvp.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import lib.arms.utils.RxUtil;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.event.PayResult;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.contract.model.RechargeContract;
import com.melronia.fsn.contract.view.RechargeView;
import com.melronia.fsn.enums.ComboEnum;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.entity.PackageEntity;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.ComboReq;
import com.melronia.fsn.mvp.model.remote.req.OrderReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class Recharge2Presenter extends BasePresenter<RechargeContract.Model, RechargeView> {

    @Inject
    RxErrorHandler errorHandler;
    /**
     * Cancelled and cleared in onDestroy when set.
     */
    private CountDownTimer countDownTimer;

    /**
     * Both event subscriptions are registered here and handed to addDispose.
     */
    @Inject
    public Recharge2Presenter(RechargeContract.Model model, RechargeView view) {
        super(model, view);
        registerUserInfoRefreshEvent();
        registerPayResultEvent();
    }

    /**
     * 监听支付结果事件
     */
    private void registerPayResultEvent() {
        addDispose(EventBus.getInstance().toObservable(PayResult.class).subscribe(o -> {
            // Only the exact string "0" counts as success; any other code, including null, passes
            // the whole result to onPayError.
            if (TextUtils.equals("0", o.getResultCode())) {
                mRootView.onPaySuccess();
            } else {
                mRootView.onPayError(o);
            }
        }));
    }

    /**
     * 监听充值成功事件
     */
    private void registerUserInfoRefreshEvent() {
        addDispose(EventBus.getInstance().toObservable(RechargeSuccessEvent.class).subscribe(o -> {
            loadUserInfo();
        }));
    }

    /**
     * 加载充值档位
     */
    public void loadPackages() {
        // The request asks for the RECHARGE combo type only.
        ComboReq req = new ComboReq(ComboEnum.RECHARGE.getValue());
        mModel.getPackages(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<PackageEntity>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<PackageEntity> resp) {
                        if (resp != null) {
                            if (resp.isFlag()) {
                                // A null response or a false flag does not notify the view.
                                mRootView.onPackageLoaded(resp.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    // Overridden so the disposable is passed to addDispose as soon as the
                    // subscription starts.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDispose(disposable);
                    }
                });
    }

    /**
     * 查询订单状态
     */
    public void queryOrder(long orderId) {
        OrderReq req = new OrderReq(orderId);
        mModel.checkOrder(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<Boolean>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<Boolean> resp) {
                        // Success needs a true flag and a Boolean true; a null response, false
                        // flag, null data or false all report the order as unpaid, while a request
                        // error reaches neither callback.
                        if (resp != null && resp.isFlag() && resp.getData() != null && resp.getData()) {
                            Recharge2Presenter.this.mRootView.onRechargeSuccess();
                        } else {
                            Recharge2Presenter.this.mRootView.onOrderUnpaid();
                        }
                    }
                });
    }

    /**
     * 生成充值订单
     */
    public void createOrder(String productType, int tierId) {
        // tierId and productType are sent together, and the view learns of the new order only
        // through onOrderCreated.
        OrderReq req = new OrderReq(tierId, productType);
        mModel.createOrder(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<OrderEntity>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<OrderEntity> resp) {
                        if (resp != null) {
                            if (resp.isFlag()) {
                                mRootView.onOrderCreated(resp.getData());
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The disposable is handed to addDispose here as well, tying this request
                        // to the presenter's disposables.
                        addDispose(disposable);
                    }
                });
    }

    public void loadUserInfo() {
        BaseReq req = new BaseReq();
        mModel.getUser(req).subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<User>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<User> resp) {
                        if (resp != null) {
                            if (resp.isFlag()) {
                                User userInfo = resp.getData();
                                //更新用户数据
                                AppConfig.getInstance().setUser(userInfo);
                                // The user is cached before refreshView, so the view is notified
                                // only after AppConfig holds the new user; a null response or a
                                // false flag skips both.
                                mRootView.refreshView();
                            }
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before it is cleared so it cannot tick after the presenter is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        this.errorHandler = null;
    }
}
