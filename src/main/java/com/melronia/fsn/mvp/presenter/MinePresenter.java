/*
 * Loads the current user for the profile view and reacts to app-wide events. The constructor
 * subscribes to three bus events: a recharge success reloads the user from the server, a gender
 * change asks the view to update the gender, and a sync completion asks the view to reload its
 * data. loadUserInfo caches the fetched user in AppConfig before handing it to the view.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.event.GenderChangedEvent;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.SyncCompleteEvent;
import com.melronia.fsn.contract.model.MineContract;
import com.melronia.fsn.contract.view.MineView;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import lib.arms.utils.RxUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class MinePresenter extends BasePresenter<MineContract.Model, MineView> {

    /**
     * Passed to the ErrorHandleSubscriber in loadUserInfo and cleared in onDestroy.
     */
    @Inject
    RxErrorHandler errorHandler;

    /**
     * Subscriptions are handed to addDispose at construction, so events arriving before the first
     * loadUserInfo call are already handled.
     */
    @Inject
    public MinePresenter(MineContract.Model model, MineView rootView) {
        super(model, rootView);
        registerUserInfoRefreshEvent();
        registerGenderChangedEvent();
        registerSyncCompleteEvent();
    }

    /**
     * 监听 GenderChangedEvent 事件
     */
    private void registerGenderChangedEvent() {
        addDispose(EventBus.getInstance().toObservable(GenderChangedEvent.class).subscribe(o -> {
            mRootView.updateGender();
        }));
    }

    /**
     * 监听图书同步完成事件
     */
    private void registerSyncCompleteEvent() {
        addDispose(EventBus.getInstance().toObservable(SyncCompleteEvent.class).subscribe(o -> {
                    // The reload is delegated to the view rather than done by this presenter.
                    mRootView.loadData();
                })
        );
    }


    /**
     * 监听用户信息刷新事件
     */
    private void registerUserInfoRefreshEvent() {
        addDispose(EventBus.getInstance().toObservable(RechargeSuccessEvent.class).subscribe(o -> {
            loadUserInfo();
        }));
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        BaseReq req = new BaseReq();
        mModel.getUser(req).subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<User>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<User> resp) {
                        // A null response or a false flag leaves both the cache and the view
                        // unchanged.
                        if (resp != null) {
                            if (resp.isFlag()) {
                                User remoteUser = resp.getData();
                                //缓存用户
                                AppConfig.getInstance().setUser(remoteUser);
                                // The cache is set first, so code reading AppConfig sees the same
                                // user the view is given.
                                mRootView.showUserInfo(remoteUser);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
    }
}
