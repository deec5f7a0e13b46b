/*
 * Presents the home screen: it turns app-wide bus events and network results into calls on the
 * home view. When the presenter starts, it subscribes to four event types on the main thread, and
 * each subscription is handed to addDispose. The two novel loads share one path, loadNovel, which
 * gives the view a book, or null when the request fails, and passes along whether reading should
 * start at once. Granting VIP time writes the returned user into AppConfig before the view shows
 * the welfare dialog, so the dialog and any later readers of AppConfig see the same user.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.model.MainContract;
import com.melronia.fsn.contract.view.MainView;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.LoginSuccessEvent;
import com.melronia.fsn.event.RecommendPushChangedEvent;
import com.melronia.fsn.event.TabChangeEvent;
import com.melronia.fsn.event.TabStateEvent;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.VipGrant;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.arms.utils.RxUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 首页: 追踪小说/新用户首本小说, 最近阅读, 退出福利领取会员时长; 把登录、tab状态、tab切换、
 * 推荐页开关等事件转给首页.
 */
public class MainPresenter extends BasePresenter<MainContract.Model, MainView> {
    @Inject
    RxErrorHandler errorHandler;

    @Inject
    public MainPresenter(MainContract.Model model, MainView rootView) {
        super(model, rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each event class gets its own stream from the shared bus, and observeOn moves its
        // delivery to the main thread so the view methods run on the UI thread. The subscriptions
        // are registered through addDispose, so they are disposed along with the presenter's other
        // work.
        EventBus bus = EventBus.getInstance();
        addDispose(bus.toObservable(LoginSuccessEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> mRootView.reloadTabsAfterLogin(e)));
        addDispose(bus.toObservable(TabStateEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> mRootView.updateTabState(e)));
        addDispose(bus.toObservable(TabChangeEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> mRootView.updateTabHint(e)));
        addDispose(bus.toObservable(RecommendPushChangedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> mRootView.reloadTabs(e)));
    }

    /**
     * 追踪的小说(投放带来的书), 加载后直接阅读
     */
    public void trackNovel(String novelId) {
        loadNovel(mModel.getTrackNovel(novelId), true);
    }

    /**
     * 新用户的首本小说
     */
    public void loadFirstNovel() {
        loadNovel(mModel.getFirstNovel(), false);
    }

    /**
     * Shared by trackNovel (autoRead true) and loadFirstNovel (autoRead false). Every outcome
     * reaches onBookLoaded: a response with isFlag() true passes its data, a false flag passes
     * null, and an error passes null. The view can therefore treat null as "no book" and still
     * learn the autoRead choice.
     */
    private void loadNovel(Observable<BaseResp<Book>> request, boolean autoRead) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<Book>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<Book> resp) {
                        mRootView.onBookLoaded(resp.isFlag() ? resp.getData() : null, autoRead);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is handed to the injected RxErrorHandler first. The view is
                        // null-checked because by the time an error arrives it may already be
                        // detached.
                        super.onError(e);
                        if (mRootView != null) {
                            mRootView.onBookLoaded(null, autoRead);
                        }
                    }
                });
    }

    public void loadRecentBook(Book book, boolean autoRead) {
        mRootView.showRecentBook(book, autoRead);
    }

    /**
     * 退出福利: 看完激励视频后领取会员时长
     */
    public void grantVipTime(String vipTime) {
        mModel.grantVipTime(vipTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (mRootView != null) mRootView.hideLoading(); // 视频关闭时显示的加载框
                })
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<VipGrant>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<VipGrant> resp) {
                        // The user is saved only when the flag is set and data is present. Any
                        // other response shows the server message and leaves AppConfig unchanged.
                        if (resp.isFlag() && resp.getData() != null) {
                            AppConfig.getInstance().setUser(resp.getData().getUser());
                            mRootView.showExitWelfareDialog(resp.getData().getUser(), resp.getData().getBiz_token());
                        } else {
                            mRootView.showMessage(resp.getMsg());
                        }
                    }
                });
    }
}
