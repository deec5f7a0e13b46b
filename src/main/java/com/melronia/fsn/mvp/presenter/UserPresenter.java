package com.melronia.fsn.mvp.presenter;

import android.Manifest;
import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import lib.arms.utils.PermissionUtil;
import lib.arms.utils.RxUtil;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.contract.model.UserContract;
import com.melronia.fsn.contract.view.UserView;
import com.melronia.fsn.mvp.model.entity.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

/**
 * Presenter for a paged user list. firstLoad lets the very first pull-to-refresh use cached data.
 */
public class UserPresenter extends BasePresenter<UserContract.Model, UserView> {
    private int page = 1;
    private boolean firstLoad = true;
    @Inject
    RxErrorHandler errorHandler;
    Application application;
    @Inject
    List<User> users;
    @Inject
    RecyclerView.Adapter adapter;

    @Inject
    public UserPresenter(UserContract.Model model, UserView rootView) {
        super(model, rootView);
    }

    /**
     * Start the logic for loading user list
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        //request permissions
        requestPermissionsAndLoad(true);
    }

    /**
     * Request permissions and when permissions granted the next step will be loaded
     */
    public void requestPermissionsAndLoad(final boolean pullToRefresh) {
        PermissionUtil.requestPermission(new PermissionUtil.PermissionCallback() {
            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> neverAskAgainPermissions) {
                mRootView.showMessage("Need to go to the settings");
                mRootView.hideLoading();
            }

            // Cancel does nothing: no message is shown and the refresh indicator is not stopped.
            @Override
            public void onRequestPermissionCancel() {

            }

            @Override
            public void onRequestPermissionSuccess() {
                loadUsers(pullToRefresh);
            }

            @Override
            public void onRequestPermissionFailure(List<String> deniedPermissions) {
                mRootView.showMessage("Request permissions failure");
                mRootView.hideLoading();
            }
        }, mRootView.getRxPermissions(), errorHandler, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
    }

    /**
     * Refresh user list data
     */
    private void loadUsers(final boolean pullToRefresh) {
        if (pullToRefresh) page = 1;//When pulling to refresh, reset page number to 1
        // First pull-to-refresh: page 1, cache kept. Later pull-to-refresh: page 1, cache evicted.
        // Non-refresh loads never evict and ask for the users after the last one loaded.
        boolean isEvictCache = pullToRefresh;
        if (pullToRefresh && firstLoad) {//The first refresh does not evict the cache
            isEvictCache = false;
            firstLoad = false;
        }
        mModel.loadUsers(page, isEvictCache)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 2))//Retry the request if an exception occurs
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // The subscribeOn(mainThread) below applies to this doOnSubscribe, so the
                        // view is touched on the main thread. The earlier io subscribeOn still
                        // governs the request itself.
                        if (pullToRefresh)
                            mRootView.showLoading();//Display pull to refresh progress
                        else mRootView.markLoading();//Display the waiting progress
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {              //Called whether or not the
                    // request is successful
                    @Override
                    public void run() {
                        // doFinally also runs when the lifecycle binding disposes the stream, so
                        // the indicator is cleared on teardown as well.
                        if (pullToRefresh)
                            mRootView.hideLoading();//The pull-down refresh is completed
                        else mRootView.clearLoading();//Hide the waiting progress
                    }
                })
                .compose(RxUtil.bindToLifecycle(mRootView))//Bind to the view's life cycle
                .subscribe(new ErrorHandleSubscriber<List<User>>(errorHandler) {
                    @Override
                    public void onNext(List<User> userList) {
                        if (pullToRefresh) users.clear();
                        users.addAll(userList);
                        if (!userList.isEmpty()) page = (int) userList.get(userList.size() - 1).getId();
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
