/*
 * Runs account cancellation in two steps. confirmLogout asks the server to cancel and, on
 * acceptance, calls onLogoutStart so the screen can clear local data. The screen then calls
 * performLogout to finish. Loading stays visible from the request until the view finishes, or
 * until a rejection or error hides it.
 */
package com.melronia.fsn.mvp.presenter;

import com.melronia.fsn.contract.model.LogoutContract;
import com.melronia.fsn.contract.view.LogoutView;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.arms.mvp.BasePresenter;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.arms.utils.RxUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 注销账号: asks the server to cancel the account; the screen then wipes the local data.
 */
public class LogoutPresenter extends BasePresenter<LogoutContract.Model, LogoutView> {
    @Inject
    RxErrorHandler errorHandler;

    @Inject
    public LogoutPresenter(LogoutContract.Model model, LogoutView rootView) {
        super(model, rootView);
    }

    public void confirmLogout() {
        mRootView.showLoading();
        mModel.cancelAccount(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<Object>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<Object> resp) {
                        // Loading is left on after success because the local cleanup still has to
                        // run before onLogoutComplete.
                        if (resp.isFlag()) {
                            mRootView.onLogoutStart();
                        } else {
                            mRootView.hideLoading();
                            mRootView.showMessage(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The error handler reports first, then loading is hidden; the view gets
                        // no logout callback on failure.
                        super.onError(t);
                        mRootView.hideLoading();
                    }
                });
    }

    /** The local data is gone: the cancellation is complete. */
    public void performLogout() {
        // Only forwards to the view and makes no request of its own.
        mRootView.onLogoutComplete();
    }
}
