/*
 * Shows a paged list of recharge orders inside a pull-to-refresh layout. initData wires the
 * refresh and load-more listener and the adapter, then asks the presenter for the first page. The
 * presenter answers through showRecords, which switches between the empty placeholder and the list
 * and ends the refresh and load-more animations. Messages are logged as errors and also shown to
 * the user.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import com.melronia.fsn.util.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.contract.view.RechargeRecordView;
import com.melronia.fsn.di.component.DaggerRechargeRecordComponent;
import com.melronia.fsn.mvp.model.entity.RechargeOrderEntity;
import com.melronia.fsn.mvp.presenter.RechargeRecordPresenter;
import com.melronia.fsn.ui.adapter.RechargeRecordAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * recharge record screen
 */
public class RechargeRecordActivity extends BaseActivity<RechargeRecordPresenter> implements RechargeRecordView, OnRefreshLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_novel_list)
    SmartRefreshLayout ptrNovelList;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;

    private RechargeRecordAdapter rechargeAdapter;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerRechargeRecordComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // This activity handles both refresh and load-more callbacks for the list layout.
        ptrNovelList.setOnRefreshLoadMoreListener(this);
        rechargeAdapter = new RechargeRecordAdapter(this);
        recyclerView.setAdapter(rechargeAdapter);
        // Data is requested only when injection supplied a presenter.
        if (mPresenter != null) {
            mPresenter.loadRecords();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_recharge_record;
    }

    @Override
    public void showMessage(@NonNull String message) {
        Logger.error(message);
        ActivityStarter.showMessage(message);
    }

    @Override
    public void hideLoading() {
        RechargeRecordView.super.hideLoading();
    }

    @Override
    public void launchActivity(Intent intent) {
        RechargeRecordView.super.launchActivity(intent);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh calls refreshRecords and then loadRecords on the same presenter;
        // load-more below calls only loadRecords.
        if (mPresenter != null) {
            mPresenter.refreshRecords();
            mPresenter.loadRecords();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mPresenter != null) {
            mPresenter.loadRecords();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void showRecords(List<RechargeOrderEntity> records, boolean more) {
        // A null or empty list shows the placeholder and hides the refresh layout. In that branch
        // neither refresh nor load-more is marked finished.
        if (records == null || records.isEmpty()) {
            llDefault.setVisibility(View.VISIBLE);
            ptrNovelList.setVisibility(View.GONE);
        } else {
            llDefault.setVisibility(View.GONE);
            ptrNovelList.setVisibility(View.VISIBLE);
            // setData receives the whole list passed in, so each call replaces what the adapter
            // shows.
            rechargeAdapter.setData(records);
            ptrNovelList.finishRefresh();
            ptrNovelList.finishLoadMore();
            // When the presenter reports no further page, load-more is closed with the
            // no-more-data state; otherwise another load-more stays possible.
            if (!more) {
                ptrNovelList.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        closeActivity();
    }
}
