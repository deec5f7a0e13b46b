/*
 * Shows the outcome of one recharge payment order and lets the user re-query it. initData takes
 * the order id from the "order_id" intent extra, opens the loading dialog and hands the id to the
 * injected presenter, which queries the order. The presenter answers through showOrderStatus or
 * showPayQueryError, and both of these dismiss the dialog first. Both answers also switch the
 * screen between a query view, which offers a refresh button that runs the same query again, and a
 * success view, which offers a completed button. The loadingDialog field is shared by every one of
 * these paths.
 */
package com.melronia.fsn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

import butterknife.BindView;

import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.view.RechargeStatusView;
import com.melronia.fsn.di.component.DaggerRechargeStatusComponent;
import com.melronia.fsn.di.component.RechargeStatusComponent;
import com.melronia.fsn.enums.OderStatusEnum;
import com.melronia.fsn.enums.PayTypeEnum;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.mvp.model.entity.OrderStatus;
import com.melronia.fsn.mvp.model.entity.RechargeOrderEntity;
import com.melronia.fsn.mvp.presenter.RechargeStatusPresenter;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.ToastUtils;

import java.util.HashMap;

public class RechargeStatusActivity extends BaseActivity<RechargeStatusPresenter>
        implements RechargeStatusView {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_pay_status)
    ImageView ivPayStatus;
    @BindView(R.id.tv_pay_status)
    TextView tvPayStatus;
    @BindView(R.id.tv_pay_status_detail)
    TextView tvPayStatusDetail;
    @BindView(R.id.tv_recharge_money)
    TextView tvRechargeMoney;
    @BindView(R.id.iv_recharge_pay_type)
    ImageView ivRechargePayType;
    @BindView(R.id.tv_recharge_pay_type)
    TextView tvRechargePayType;
    @BindView(R.id.tv_recharge_set_meal)
    TextView tvRechargeSetMeal;
    @BindView(R.id.ll_order_info)
    LinearLayout llOrderInfo;
    @BindView(R.id.tv_completed)
    TextView tvCompleted;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.ll_pay_success)
    LinearLayout llPaySuccess;

    /**
     * Built on the first showLoading call and reused after that, so hideLoading must allow for
     * null when no query has been started yet.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    @Override
    public void hideLoading() {
        try {
            // Skips the dismiss once the activity is finishing, and the catch keeps an exception
            // from dismiss from breaking the presenter callback that called it.
            if (isFinishing()) return;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPayQueryError() {
        hideLoading();
        // Sets the same query view as the non-success branch of showOrderStatus, but leaves the
        // amount, pay type and subject views as they were.
        llOrderInfo.setVisibility(View.GONE);
        ivPayStatus.setImageResource(R.drawable.ic_pay_query);
        tvPayStatus.setText(R.string.status_of_query_payment);
        tvRefresh.setVisibility(View.VISIBLE);
        tvCompleted.setVisibility(View.GONE);
        tvPayStatusDetail.setVisibility(View.VISIBLE);

        /*统计*/
        Analytics.onEvent("recharge_pay_error", "支付状态查询失败");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ActivityStarter.showMessage(message);
    }

    /*充值订单状态*/
    @Override
    public void showOrderStatus(OrderStatus status) {
        hideLoading();

        // On a missing status or order info, only a toast appears; the dialog is already hidden
        // and every view keeps its earlier state.
        if ((status == null) || (status.getOrder_info() == null)) {
            ToastUtils.show("订单状态信息获取失败");
            return;
        }
        Logger.d(TAG, "orderName:" + status.getOrder_info().getName());
        Logger.d(TAG, "payType:" + status.getOrder_info().getPay_type());
        Logger.d(TAG, "payStatus:" + status.getOrder_info().getPay_status());

        RechargeOrderEntity orderInfo = status.getOrder_info();

        // The user info from the response is written to AppConfig before any view changes,
        // whatever the pay status is.
        AppConfig.getInstance().setUserInfo(status.getUser_info());

        // The amount is shown as returned, with a yuan sign in front; for example, a
        // recharge_money of 30 is shown as "￥30".
        tvRechargeMoney.setText(String.format("￥%s", orderInfo.getRecharge_money()));

        // The numeric pay type is compared with the PayTypeEnum values; any other value hides the
        // icon and shows the label 未知.
        if (orderInfo.getPay_type() == PayTypeEnum.微信.getValue()) {
            ivRechargePayType.setImageResource(R.drawable.wx_pay_icon);
            tvRechargePayType.setText("微信");
        } else if (orderInfo.getPay_type() == PayTypeEnum.支付宝.getValue()) {
            ivRechargePayType.setImageResource(R.drawable.ali_pay_icon);
            tvRechargePayType.setText("支付宝");
        } else {
            ivRechargePayType.setVisibility(View.GONE);
            tvRechargePayType.setText("未知");
        }

        tvRechargeSetMeal.setText(orderInfo.getOrder_subject());

        // Only 充值成功 is shown as success and posts RechargeSuccessEvent; any other status stays
        // on the query view with its refresh button.
        if (orderInfo.getPay_status() != OderStatusEnum.充值成功.getValue()) {
            ivPayStatus.setImageResource(R.drawable.ic_pay_query);
            tvPayStatus.setText(R.string.status_of_query_payment);
            tvRefresh.setVisibility(View.VISIBLE);
            tvCompleted.setVisibility(View.GONE);
            tvPayStatusDetail.setVisibility(View.VISIBLE);
            llOrderInfo.setVisibility(View.GONE);
        } else {
            tvRefresh.setVisibility(View.GONE);
            tvCompleted.setVisibility(View.VISIBLE);
            ivPayStatus.setImageResource(R.drawable.ic_pay_success);
            tvPayStatus.setText(R.string.recharge_pay_status_success);
            llOrderInfo.setVisibility(View.VISIBLE);
            tvPayStatusDetail.setVisibility(View.GONE);
            // Posted on each success response that reaches this branch, so subscribers are told
            // once per successful query.
            EventBus.getInstance().post(new RechargeSuccessEvent());

            /*统计*/
            HashMap<String, Object> map = new HashMap<>();
            map.put("orderName", orderInfo.getName());
            // Unlike the display branch above, the analytics record treats every pay type other
            // than 支付宝 as 微信.
            map.put("payType", orderInfo.getPay_type() == PayTypeEnum.支付宝.getValue() ? "支付宝" : "微信");
            map.put("price", orderInfo.getRecharge_money());
            map.put("isLogin", AppConfig.getInstance().isLogin() ? "已登录" : "未登录");
            Analytics.onEventWithParams("recharge_pay_success", map);
        }
    }

    @Override
    public void showLoading() {
        // The isShowing check keeps the first query and later refresh taps from showing the same
        // dialog a second time.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Injects before initData runs, which is where the presenter fields get used.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        RechargeStatusComponent.Builder builder = DaggerRechargeStatusComponent.builder();
        builder.appComponent(appComponent);
        builder.view(this);

        builder.build().inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ivClose.setOnClickListener(v -> finish());
        tvCompleted.setOnClickListener(v -> finish());
        /*mPresenter 为注入的 Presenter*/
        tvRefresh.setOnClickListener(v -> {
            showLoading();
            if (null != mPresenter) {
                mPresenter.queryOrderStatus(true);
            }
        });

        // If the extra is missing, the order id defaults to 0, and that value is still passed to
        // the presenter.
        long orderId = getIntent().getLongExtra("order_id", 0);
        // If mPresenter is null, no dialog is shown and no query is made.
        if (null != mPresenter) {
            showLoading();
            mPresenter.setOrderId(orderId);
            mPresenter.queryOrderStatus(true);
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_recharge_status;
    }
}
