package com.melronia.fsn.mvp.presenter;

import b.b.d.g;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.app.AppConfig2;
import com.melronia.fsn.b.GenderChangedEvent;
import com.melronia.fsn.b.RechargeSuccessEvent;
import com.melronia.fsn.b.EventBus;
import com.melronia.fsn.b.SyncCompleteEvent;
import com.melronia.fsn.d.a.MineModel;
import com.melronia.fsn.d.a.MineView;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class MinePresenter extends BasePresenter<MineModel, MineView> {

    @Inject
    RxErrorHandler errorHandler;

    /**
     * Subscriptions start in the constructor. A recharge success reloads user info, while gender
     * changes and sync completion are forwarded to the view.
     */
    public MinePresenter(MineModel model, MineView rootView) {
        super(model, rootView);
        registerUserInfoRefreshEvent();
        registerUserLoginEvent();
        registerSyncCompleteEvent();
    }

    /**
     * 监听 GenderChangedEvent 事件
     */
    private void registerUserLoginEvent() {
        a(EventBus.getInstance().toObservable(GenderChangedEvent.class).subscribe(o -> {
            d.onGenderChanged();
        }));
    }

    /**
     * 监听图书同步完成事件
     */
    private void registerSyncCompleteEvent() {
        a(EventBus.getInstance().toObservable(SyncCompleteEvent.class).subscribe(o -> {
                    d.onSyncComplete();
                })
        );
    }


    /**
     * 监听用户信息刷新事件
     */
    private void registerUserInfoRefreshEvent() {
        a(EventBus.getInstance().toObservable(RechargeSuccessEvent.class).subscribe(o -> {
            loadUserInfo();
        }));
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        BaseReq req = new BaseReq();
        // Only the first subscribeOn takes effect, so the request runs on io and results are
        // delivered on the main thread.
        c.getUserInfo(req).subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(g.b(d))
                .subscribe(new ErrorHandleSubscriber<BaseResp<User>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<User> resp) {
                        if (resp != null) {
                            // Only a flagged response changes anything. The cached user is
                            // replaced before the view is shown the new user. Errors go only
                            // through the error handler.
                            if (resp.isFlag()) {
                                User remoteUser = resp.getData();
                                //缓存用户
                                AppConfig2.getInstance().setUser(remoteUser);
                                MinePresenter.this.d.showUserInfo(remoteUser);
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
