package com.melronia.fsn.mvp.presenter;

import android.os.CountDownTimer;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.contract.model.RechargeContract;
import com.melronia.fsn.contract.view.VerifyCodeView;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.remote.req.SmsReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.arms.utils.RxUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 输入验证码页面：发送验证码、校验验证码并登录
 */
public class VerifyCodePresenter extends BasePresenter<RechargeContract.Model, VerifyCodeView> {
    @Inject
    RxErrorHandler errorHandler;
    private CountDownTimer countDownTimer;

    @Inject
    public VerifyCodePresenter(RechargeContract.Model model, VerifyCodeView rootView) {
        super(model, rootView);
    }

    public void sendCode(String phone) {
        mModel.sendSmsCode(new SmsReq(phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp>(errorHandler) {
                    @Override
                    public void onNext(BaseResp resp) {
                        mRootView.onSendCodeResult(resp.getMsg());
                        if (resp.isFlag()) {
                            startCountDown();
                        } else {
                            mRootView.showMessage(resp.getMsg());
                            mRootView.onRetry();
                        }
                    }
                });
    }

    public void verifyCode(String phone, String code) {
        mModel.verifySmsCode(new SmsReq(phone, code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<User>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<User> resp) {
                        mRootView.hideLoading();
                        if (resp.isFlag() && resp.getData() != null) {
                            mRootView.onLoginSuccess(resp.getData());
                        } else {
                            mRootView.showMessage(resp.getMsg());
                        }
                    }
                });
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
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
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
