package com.melronia.fsn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.b.a.a.ActivityModule;
import b.b.d.IntentUtils;

import butterknife.BindView;

import com.arms.base.BaseActivity;
import com.arms.base.RecyclerViewHelper;
import com.melronia.fsn.R;
import com.melronia.fsn.a.a.UserComponent;
import com.melronia.fsn.a.a.UserComponentFactory;
import com.melronia.fsn.d.a.UserView;
import com.melronia.fsn.mvp.presenter.UserPresenter;
import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * List screen with pull-to-refresh and paging. Both call requestPermissionsAndLoad: true for a
 * refresh, false for the next page.
 */
public class UserActivity extends BaseActivity<UserPresenter> implements UserView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * getRxPermissions returns this field as it stands, and null after onDestroy.
     */
    RxPermissions rxPermissions;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private Paginate paginate;
    private boolean loadingMore;

    @Override
    public void injectComponent(@NonNull ActivityModule activityModule) {
        UserComponent.Builder builder = UserComponentFactory.builder();
        builder.appComponent(activityModule);
        builder.view(this);
        UserComponent momentComponent = builder.build();
        momentComponent.inject(this);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_user;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        initRecyclerView();
        // The adapter is set after configRecyclerView has applied the layout manager.
        mRecyclerView.setAdapter(adapter);
        initPagination();
    }

    private void initPagination() {
        // Built once, so a repeated call does not attach a second set of scroll callbacks.
        if (paginate == null) {
            Paginate.Callbacks mCallBacks = new Paginate.Callbacks() {
                @Override
                public void onLoadMore() {
                    mPresenter.requestPermissionsAndLoad(false);
                }

                @Override
                public boolean isLoading() {
                    // Set through markLoading and clearLoading. While it is true, no further
                    // onLoadMore is fired.
                    return loadingMore;
                }

                @Override
                public boolean hasLoadedAllItems() {
                    // The end of the data is never signalled through this callback.
                    return false;
                }
            };
            RecyclerPaginate.Builder builder = Paginate.with(mRecyclerView, mCallBacks);
            // Threshold 0 fires onLoadMore only when the last item comes into view.
            builder.setLoadingTriggerThreshold(0);
            paginate = builder.build();
            paginate.setHasMoreDataToLoad(false);
        }
    }

    private void initRecyclerView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        b.b.d.AnalyticsUtils.configRecyclerView(mRecyclerView, layoutManager);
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
        f.a.a_2.e(TAG).k("showLoading");
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        f.a.a_2.e(TAG).k("hideLoading");
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showMessage(@NonNull String message) {
        IntentUtils.checkNotNull(message);
        b.b.d.AnalyticsUtils.showMessage(message);
    }

    @Override
    public RxPermissions getRxPermissions() {
        return rxPermissions;
    }

    @Override
    public void launchIntent(@NonNull Intent intent) {
        IntentUtils.checkNotNull(intent);
        b.b.d.AnalyticsUtils.startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy(), while the list is still bound.
        RecyclerViewHelper.releaseViewHolders(mRecyclerView);
        super.onDestroy();
        rxPermissions = null;
        paginate = null;
    }

    @Override
    public void onRefresh() {
        mPresenter.requestPermissionsAndLoad(true);
    }
}
