/*
 * Loads the sign-in activity data and submits a sign for one entry, both over the network with
 * results delivered on the main thread and bound to the view's lifecycle. The two calls are
 * independent, and the presenter keeps no state of its own, so the view updates itself after
 * onSignSuccess. Network errors go only to the injected error handler, and the view gets no
 * callback for them.
 */
package com.melronia.fsn.mvp.presenter;

import com.melronia.fsn.contract.model.DailySignContract;
import com.melronia.fsn.contract.view.DailySignView;
import com.melronia.fsn.mvp.model.entity.ActivityBean;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.SignReq;
import com.arms.mvp.BasePresenter;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.arms.utils.RxUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 每日签到: loads the sign-in grid and signs the day.
 */
public class DailySignPresenter extends BasePresenter<DailySignContract.Model, DailySignView> {
    @Inject
    RxErrorHandler errorHandler;

    @Inject
    public DailySignPresenter(DailySignContract.Model model, DailySignView rootView) {
        super(model, rootView);
    }

    public void loadSignData() {
        mModel.getSignData(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<ActivityBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<ActivityBean> resp) {
                        // On a failed flag the view receives null rather than a message, so it has
                        // to handle a null activity.
                        mRootView.showActivityData(resp.isFlag() ? resp.getData() : null);
                    }
                });
    }

    public void sign(String signId) {
        mModel.sign(new SignReq(signId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<Integer>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<Integer> resp) {
                        if (resp.isFlag()) {
                            // A successful response without data reports 0 instead of unboxing a
                            // null Integer. For example, flag true with data null gives
                            // onSignSuccess(0).
                            mRootView.onSignSuccess(resp.getData() == null ? 0 : resp.getData());
                        } else {
                            mRootView.showMessage(resp.getMsg());
                        }
                    }
                });
    }
}
