/*
 * Runs the mobile-number recharge screen for RechargeView2: SMS login, order creation, payment
 * status polling, package loading and the verify-code countdown. Each request goes through the
 * model on the io scheduler and reports back to the view on the main thread, with failures routed
 * to the injected RxErrorHandler unless a subscriber overrides onError. A successful login stores
 * the user and access token in AppConfig and posts RechargeSuccessEvent, which this presenter also
 * listens for and answers with refreshUserInfo, so the view's refreshState follows each login.
 * retryCount is shared between polling calls, and the countdown timer is cancelled on restart and
 * on destroy.
 */
package com.melronia.fsn.mvp.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import lib.arms.utils.RxUtil;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.model.RechargeContract;
import com.melronia.fsn.contract.view.RechargeView2;
import com.melronia.fsn.enums.ComboEnum;
import com.melronia.fsn.enums.OderStatusEnum;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.util.ThreadUtils;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.mvp.model.entity.FindMobile;
import com.melronia.fsn.mvp.model.entity.MiguOrderInfo;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.entity.OrderStatus;
import com.melronia.fsn.mvp.model.entity.PackageEntity;
import com.melronia.fsn.mvp.model.entity.RechargeOrderEntity;
import com.melronia.fsn.mvp.model.entity.Token;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.ComboReq;
import com.melronia.fsn.mvp.model.remote.req.FindMobileReq;
import com.melronia.fsn.mvp.model.remote.req.OrderReq;
import com.melronia.fsn.mvp.model.remote.req.SmsReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class RechargePresenter extends BasePresenter<RechargeContract.Model, RechargeView2> {

    /**
     * Field injection runs after the constructor, so this is only read later, when a request
     * method builds its subscriber; onDestroy clears it.
     */
    @Inject
    RxErrorHandler errorHandler;


    /**
     * Only one countdown exists at a time: startCountdown cancels any earlier timer before
     * replacing it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Counts status responses in the current polling run; it survives between queryOrderStatus
     * calls, which is what lets the delayed retries stop after ten.
     */
    private int retryCount = 0;

    @Inject
    public RechargePresenter(RechargeContract.Model model, RechargeView2 rootView) {
        super(model, rootView);
        // Listening starts in the constructor, before any request method can run, so a login made
        // later on this screen reaches refreshUserInfo.
        subscribeEvents();
        // Views are set up as soon as the presenter is constructed, before any request can call
        // back into them.
        rootView.initViews();
    }

    /**
     * 收到事件后刷新用户信息
     */
    private void subscribeEvents() {
        // Events posted by loginByPhone and loginByCode arrive here, so each successful login
        // triggers a user refresh.
        addDispose(EventBus.getInstance().toObservable(RechargeSuccessEvent.class)
                .subscribe(event -> {
                    refreshUserInfo();
                }));

    }


    /**
     * 获取咪咕订单信息
     */
    public void cancelOrder(long orderId) {
        // Start is reported before the request, so every outcome below ends with either
        // onMiguOrderInfo or hideLoading.
        mRootView.showLoading();

        // The third argument is false here, while queryOrderStatus passes true for the same order
        // id and token.
        OrderReq orderReq = new OrderReq(orderId, AppConfig.getInstance().getAccessToken(), false);


        // Asks the model's createMiguOrder for the MiguOrderInfo of orderId; the result goes to
        // onMiguOrderInfo.
        mModel.createMiguOrder(orderReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<MiguOrderInfo>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<MiguOrderInfo> resp) {
                        // Success requires a true flag and non-null data; this path does not call
                        // hideLoading itself.
                        if (resp != null && resp.isFlag() && resp.getData() != null) {
                            mRootView.onMiguOrderInfo(resp.getData());
                        } else if (resp != null && !TextUtils.isEmpty(resp.getMsg())) {
                            ToastUtils.show(resp.getMsg());

                            mRootView.hideLoading();
                        } else {
                            mRootView.hideLoading();
                            ToastUtils.show("系统闹情绪了，我们正在耐心疏导");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError lets the shared error handler process the failure first;
                        // the loading indicator is then hidden so it does not stay up.
                        super.onError(t);

                        mRootView.hideLoading();
                        ToastUtils.show("系统闹情绪了，我们正在耐心疏导");
                    }
                });
    }


    public void findMobile(String longToken, String mgOrderId) {
        FindMobileReq findMobileReq = new FindMobileReq(longToken, mgOrderId);

        mModel.findMobile(findMobileReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<FindMobile>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<FindMobile> resp) {
                        // The flag is not checked here: any non-empty mobile in the data counts as
                        // a bound phone, and a missing body, missing data or empty mobile shows
                        // the default state.
                        if (resp != null && resp.getData() != null && !TextUtils.isEmpty(resp.getData().getMobile())) {
                            mRootView.onPhoneBound(resp.getData().getMobile());
                        } else {
                            mRootView.showDefaultState();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Network errors also fall back to the default state after the shared
                        // handler has run, so the view is not left waiting.
                        mRootView.showDefaultState();
                    }
                });
    }


    public void loginByPhone(String mobile) {
        // An empty or null mobile returns before any request, so no callback reaches the view.
        if (TextUtils.isEmpty(mobile)) return;
        SmsReq smsReq = new SmsReq(mobile);

        mModel.loginBySms(smsReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<User>>(errorHandler) {

                    @Override
                    public void onNext(BaseResp<User> resp) {
                        if (resp.isFlag() && resp.getData() != null) {
                            User user = resp.getData();
                            AppConfig.getInstance().setUser(user);
                            if (user.getToken() != null) {
                                Token token = user.getToken();
                                // The stored access token is replaced on each successful login,
                                // and set to null when the user carries no token, so later order
                                // requests read the new value from AppConfig.
                                AppConfig.getInstance().setAccessToken(token.getFullAccessToken());
                            } else {
                                AppConfig.getInstance().setAccessToken(null);
                            }
                            // Posting this makes the presenter's own subscriber call
                            // refreshUserInfo, which fetches the user again and calls
                            // refreshState.
                            EventBus.getInstance().post(new RechargeSuccessEvent());
                            mRootView.onAuthPassed();
                        } else if (TextUtils.equals(resp.getCode(), "0011")) {
                            mRootView.onError(resp.getMsg());
                        } else {
                            mRootView.onError(resp.getMsg());
                        }
                    }

                });
    }

    public void loginByCode(String mobile, String smsCode) {
        if (TextUtils.isEmpty(mobile)) return;
        // The SMS code is sent alongside the mobile; only the mobile is checked for emptiness, and
        // the code goes to the server as given.
        SmsReq smsReq = new SmsReq(mobile, smsCode);

        mModel.verifySmsCode(smsReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<User>>(errorHandler) {

                    @Override
                    public void onNext(BaseResp<User> resp) {
                        // Response handling is the same as in loginByPhone.
                        if (resp.isFlag() && resp.getData() != null) {
                            User user = resp.getData();
                            AppConfig.getInstance().setUser(user);
                            if (user.getToken() != null) {
                                Token token = user.getToken();
                                AppConfig.getInstance().setAccessToken(token.getFullAccessToken());
                            } else {
                                AppConfig.getInstance().setAccessToken(null);
                            }
                            EventBus.getInstance().post(new RechargeSuccessEvent());
                            mRootView.onAuthPassed();
                        } else if (TextUtils.equals(resp.getCode(), "0011")) {
                            mRootView.onError(resp.getMsg());
                        } else {
                            mRootView.onError(resp.getMsg());
                        }
                    }

                });
    }


    /**
     * 创建订单
     */
    public void createOrder(String mobile) {
        if (TextUtils.isEmpty(mobile)) return;
        // Timestamp for the elapsed-time log written when the response arrives.
        final long startTime = System.currentTimeMillis();

        // The first argument 8 is passed to OrderReq as is, together with the mobile and the
        // current access token from AppConfig.
        OrderReq orderReq = new OrderReq(8, mobile, AppConfig.getInstance().getAccessToken());
        mModel.placeOrder(orderReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<OrderEntity>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<OrderEntity> resp) {
                        final long endTime = System.currentTimeMillis();
                        Logger.d(TAG, "预创建订单耗时:" + (endTime - startTime));
                        // An order counts as created only when getMg_body is present as well; any
                        // other response, with or without a message, ends in onRechargeFail.
                        // Stream errors reach only the shared handler, so neither view callback
                        // fires.
                        if (resp != null && resp.isFlag() && resp.getData() != null && resp.getData().getMg_body() != null) {
                            OrderEntity orderEntity = resp.getData();
                            mRootView.onOrderCreated(orderEntity);
                        } else if (resp != null && !TextUtils.isEmpty(resp.getMsg())) {
                            mRootView.onRechargeFail();
                        } else {
                            mRootView.onRechargeFail();
                        }
                    }
                });
    }


    public void loadPackages() {
        // Packages are requested for the ComboEnum.MOBILE value.
        ComboReq comboReq = new ComboReq(ComboEnum.MOBILE.getValue());

        mModel.getPackages(comboReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<PackageEntity>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<PackageEntity> resp) {
                        // With a true flag the data is passed on even when it is null; a false
                        // flag is ignored.
                        if (resp != null && resp.isFlag()) {
                            mRootView.onPackageLoaded(resp.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only delegates to the shared handler; the view gets no callback on
                        // failure.
                        super.onError(t);
                    }
                });
    }


    /**
     * 创建订单
     */
    public void manageAutoRenew() {
        BaseReq baseReq = new BaseReq();
        // Fetches the current order with an empty BaseReq; only a non-zero order id reaches
        // showMiguCancel, and every other outcome leaves the view unchanged.
        mModel.getOrder(baseReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<OrderEntity>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<OrderEntity> resp) {
                        if (resp != null && resp.isFlag() && resp.getData() != null && resp.getData().getOrder_id() != 0) {
                            mRootView.showMiguCancel(resp.getData().getOrder_id());
                        }
                    }
                });
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) return;
        SmsReq smsReq = new SmsReq(mobile);
        mModel.sendSmsCode(smsReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp>(errorHandler) {
                    @Override
                    public void onNext(BaseResp resp) {
                        // On success the progress indicator is dismissed and the 60-second resend
                        // countdown starts.
                        if (resp.isFlag()) {
                            mRootView.dismissProgress();
                            startCountdown();
                        } else if (TextUtils.equals(resp.getCode(), "0011")) {
                            mRootView.onError(resp.getMsg());
                        } else {
                            mRootView.onError(resp.getMsg());
                        }
                    }

                });
    }


    /**
     * 轮询订单状态
     */
    public void queryOrderStatus(long orderId, boolean isReset) {
        // Each poll rebuilds the request, so the access token is read from AppConfig again on
        // every retry.
        OrderReq orderReq = new OrderReq(orderId, AppConfig.getInstance().getAccessToken(), true);

        // The first call of a run passes isReset true; the delayed retries pass false so the count
        // keeps growing across them.
        if (isReset) retryCount = 0;
        mModel.getOrderStatus(orderReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<OrderStatus>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<OrderStatus> resp) {
                        // Counted before the checks, so the value tested below already includes
                        // this response.
                        retryCount++;
                        if (resp != null && resp.isFlag() && resp.getData() != null) {
                            OrderStatus orderStatus = resp.getData();
                            RechargeOrderEntity orderInfo = orderStatus.getOrder_info();

                            // 轮询结束
                            boolean isPollOver = orderInfo != null && (
                                    orderInfo.getPay_status() == OderStatusEnum.充值成功.getValue() ||
                                            orderInfo.getPay_status() == OderStatusEnum.充值失败.getValue());

                            // A null order_info, or any pay status other than 充值成功 and 充值失败,
                            // counts as pending and falls through to the retry branch.
                            if (isPollOver) {
                                mRootView.onOrderStatus(orderStatus, orderInfo.getPay_status() == OderStatusEnum.充值成功.getValue());
                                // Reset so a later poll for another order starts from zero even
                                // without isReset.
                                retryCount = 0;
                                // Since polling only ends on 充值成功 or 充值失败, the analytics event is
                                // sent only for the 充值失败 outcome.
                                if (orderInfo.getPay_status() != OderStatusEnum.充值成功.getValue()) {
                                    Analytics.onEvent("recharge_pay_error", "移动支付失败");
                                }
                            } else if (retryCount < 10) {
                                // Pending responses repeat the query after 1000 ms: the first call
                                // with isReset true makes retryCount 1, and the tenth pending
                                // response makes it 10, so at most ten requests with nine delays
                                // are made before onPayFailed.
                                ThreadUtils.postDelayed(() -> {
                                    Logger.d(TAG, "查询订单状态第" + retryCount + "次");
                                    queryOrderStatus(orderId, false);
                                }, 1000);
                            } else {
                                // retryCount is left at 10 here, so a new poll that does not pass
                                // isReset true goes to 11 on its first pending response and ends
                                // at once.
                                mRootView.onPayFailed();
                            }

                        } else if (resp != null) {
                            // A failed response shows its server message, and polling stops here
                            // without a retry.
                            mRootView.onError(resp.getMsg());
                        } else {
                            // A null body gets a fixed network message instead.
                            mRootView.onError("网络异常，请检查您的网络配置");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError is not called, so stream errors skip the shared error
                        // handler and go straight to onPayFailed.
                        mRootView.onPayFailed();
                    }
                });
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        BaseReq userReq = new BaseReq();
        mModel.getUser(userReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<User>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<User> resp) {
                        // With a true flag the user in AppConfig is replaced by the returned data,
                        // even when it is null, and the view then re-reads its state.
                        if (resp != null && resp.isFlag()) {
                            User user = resp.getData();

                            AppConfig.getInstance().setUser(user);
                            mRootView.refreshState();
                        }
                    }
                });
    }

    public void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 60000 ms, calling onTick about every 1000 ms with the milliseconds still left,
        // starting near 60000, and onFinish once at the end.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRootView.updateCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mRootView.resetVerifyButton();
            }
        }.start();
    }

    /**
     * 本页面没有直接支付的渠道，告知页面该支付方式不可用
     */
    public void pay(String orderNo, String payMethod) {
        // The view receives payMethod first and orderNo second, the reverse of this method's
        // parameter order.
        mRootView.onPayUnavailable(payMethod, orderNo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from reaching the view after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        errorHandler = null;
    }
}
