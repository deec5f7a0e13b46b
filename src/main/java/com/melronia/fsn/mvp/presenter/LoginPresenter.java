/*
 * Handles SMS-code login and a one-tap flow made of two calls: findMobile turns a carrier token
 * into a phone number, then requestLogin logs in with it. Both login paths go through handleLogin,
 * which hides loading and, on success, passes the user to the view and posts a LoginSuccessEvent.
 * sendVerifyCode starts a 60-second countdown only after the server accepts the send. The
 * presenter owns that timer and cancels it when it is restarted or when the presenter is
 * destroyed.
 */
package com.melronia.fsn.mvp.presenter;

import android.os.CountDownTimer;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.contract.model.RechargeContract;
import com.melronia.fsn.contract.view.LoginView;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.LoginSuccessEvent;
import com.melronia.fsn.mvp.model.entity.FindMobile;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.remote.req.FindMobileReq;
import com.melronia.fsn.mvp.model.remote.req.SmsReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.arms.utils.RxUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 登录：验证码登录（LoginActivity）与一键登录（LoginMethodActivity）
 */
public class LoginPresenter extends BasePresenter<RechargeContract.Model, LoginView> {
    @Inject
    RxErrorHandler errorHandler;
    /**
     * Only one timer exists at a time: startCountDown replaces it and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    @Inject
    public LoginPresenter(RechargeContract.Model model, LoginView rootView) {
        super(model, rootView);
    }

    /**
     * 发送验证码，成功后开始 60 秒倒计时
     */
    public void sendVerifyCode(String phone) {
        mModel.sendSmsCode(new SmsReq(phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp>(errorHandler) {
                    @Override
                    public void onNext(BaseResp resp) {
                        if (resp.isFlag()) {
                            mRootView.onCodeSent(resp.getMsg());
                            // The countdown starts only after the server accepts the send, so a
                            // rejected request leaves no countdown running.
                            startCountDown();
                        } else {
                            mRootView.onCodeError(resp.getMsg());
                            mRootView.showMessage(resp.getMsg());
                        }
                    }
                });
    }

    /**
     * 验证码登录
     */
    public void login(String phone, String code) {
        handleLogin(mModel.verifySmsCode(new SmsReq(phone, code)));
    }

    /**
     * 一键登录：用运营商令牌换取手机号，取得后交给页面显示
     */
    public void findMobile(String phone, String accessToken) {
        mModel.findMobile(new FindMobileReq(accessToken, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<FindMobile>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<FindMobile> resp) {
                        // On success the number from the reply goes to the view. On failure
                        // loading is hidden here, because the login step that would hide it never
                        // runs.
                        if (resp.isFlag() && resp.getData() != null) {
                            mRootView.onCodeError(resp.getData().getMobile());
                        } else {
                            mRootView.hideLoading();
                            mRootView.showMessage(resp.getMsg());
                        }
                    }
                });
    }

    /**
     * 一键登录：用已取得的手机号登录
     */
    public void requestLogin(String phone) {
        // Loading is shown here and hidden by handleLogin on every response or error.
        mRootView.showLoading();
        handleLogin(mModel.loginBySms(new SmsReq(phone)));
    }

    private void handleLogin(io.reactivex.Observable<BaseResp<User>> request) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<User>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<User> resp) {
                        mRootView.hideLoading();
                        if (resp.isFlag() && resp.getData() != null) {
                            mRootView.onLoginSuccess(resp.getData());
                            // The event is posted after the view callback, so other subscribers
                            // learn of the login once this screen has handled it.
                            EventBus.getInstance().post(new LoginSuccessEvent());
                        } else {
                            mRootView.showMessage(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Loading is hidden before the error handler runs, so it never outlives a
                        // failed request.
                        mRootView.hideLoading();
                        super.onError(t);
                    }
                });
    }

    private void startCountDown() {
        // Cancelling the old timer first keeps a resend from running two countdowns that would
        // both tick the view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60 * 1000 ms in total with a 1000 ms interval gives roughly one tick per second,
        // counting down from about 60000 ms.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRootView.onCountDownTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mRootView.onCountDownFinished();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling here, before super.onDestroy, stops ticks from reaching a destroyed view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
