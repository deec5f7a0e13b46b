/*
 * Shows a swipe-to-refresh list whose adapter, layout manager and RxPermissions are injected by
 * Dagger in setupActivityComponent. A pull to refresh and the Paginate load-more trigger both call
 * the presenter's requestPermissionsAndLoad, passing true for a refresh and false for loading
 * more. Through UserView, showLoading and hideLoading drive the spinner, and markLoading and
 * clearLoading drive the load-more guard.
 */
package com.melronia.fsn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

import butterknife.BindView;

import com.arms.base.BaseActivity;
import com.arms.base.DefaultAdapter;
import com.melronia.fsn.R;
import com.melronia.fsn.contract.view.UserView;
import com.melronia.fsn.di.component.DaggerUserComponent;
import com.melronia.fsn.di.component.UserComponent;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.mvp.presenter.UserPresenter;
import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.tbruyelle.rxpermissions2.RxPermissions;

import javax.inject.Inject;

public class UserActivity extends BaseActivity<UserPresenter> implements UserView, SwipeRefreshLayout.OnRefreshListener {
    @Inject
    RxPermissions rxPermissions;
    @Inject
    RecyclerView.Adapter adapter;
    @Inject
    RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private Paginate paginate;
    /**
     * Reported to Paginate as isLoading, so no new load-more starts while it is true.
     */
    private boolean loadingMore;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        UserComponent.Builder builder = DaggerUserComponent.builder();
        builder.appComponent(appComponent);
        builder.view(this);
        builder.build().inject(this);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_user;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // The layout manager is configured first and the adapter is set before initPagination,
        // because Paginate wraps the adapter that is already on the recycler view.
        initRecyclerView();
        mRecyclerView.setAdapter(adapter);
        initPagination();
    }

    private void initPagination() {
        // Builds only once; a later call keeps the existing Paginate.
        if (paginate == null) {
            Paginate.Callbacks mCallBacks = new Paginate.Callbacks() {
                @Override
                public void onLoadMore() {
                    mPresenter.requestPermissionsAndLoad(false);
                }

                @Override
                public boolean isLoading() {
                    return loadingMore;
                }

                @Override
                public boolean hasLoadedAllItems() {
                    return false;
                }
            };
            RecyclerPaginate.Builder builder = Paginate.with(mRecyclerView, mCallBacks);
            // A threshold of 0 triggers load-more only when the last item comes into view.
            builder.setLoadingTriggerThreshold(0);
            paginate = builder.build();
            // Starts with no loading row shown below the list.
            paginate.setHasMoreDataToLoad(false);
        }
    }

    private void initRecyclerView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ActivityStarter.configRecyclerView(mRecyclerView, layoutManager);
    }

    @Override
    public void markLoading() {
        loadingMore = true;
    }

    @Override
    public void clearLoading() {
        loadingMore = false;
    }

    @Override
    public void showLoading() {
        Logger.d(TAG, "showLoading");
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        Logger.d(TAG, "hideLoading");
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ActivityStarter.showMessage(message);
    }

    @Override
    public RxPermissions getRxPermissions() {
        return rxPermissions;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        DefaultAdapter.releaseAllHolder(mRecyclerView);
        super.onDestroy();
        // Drops the injected permissions object and the Paginate so that neither is kept after
        // destroy.
        rxPermissions = null;
        paginate = null;
    }

    @Override
    public void onRefresh() {
        // Passes true to mark a refresh, where load-more passes false.
        mPresenter.requestPermissionsAndLoad(true);
    }
}
