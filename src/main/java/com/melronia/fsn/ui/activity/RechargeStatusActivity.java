package com.melronia.fsn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.b.d.a_2;
import b.b.d.f_2;

import butterknife.BindView;

import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig2;
import com.melronia.fsn.contract.view.RechargeStatusView;
import com.melronia.fsn.di.component.ActivityComponent2;
import com.melronia.fsn.di.component.ComponentFactory;
import com.melronia.fsn.enums.OderStatusEnum;
import com.melronia.fsn.enums.PayTypeEnum;
import com.melronia.fsn.event.AppEventBus;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.mvp.model.entity.OrderStatus;
import com.melronia.fsn.mvp.model.entity.RechargeOrderEntity;
import com.melronia.fsn.mvp.presenter.RechargeStatusPresenter;
import com.melronia.fsn.stats.Analytics;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.melronia.fsn.utils.LogUtils;
import com.melronia.fsn.utils.ToastUtils;

import java.util.HashMap;

/**
 * Shows the result of one recharge order. The layout comes from S, the order id from the
 * "order_id" extra, and the status from the presenter.
 */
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

    private LoadingDialog loadingDialog;

    @Override
    public void D1(@NonNull Intent intent) {
        f_2.a(intent);
        a_2.e(intent);
    }

    /**
     * Dismisses the loading dialog unless the activity is finishing. Exceptions are caught and
     * printed so that a late dismiss does not crash the screen.
     */
    @Override
    public void Z() {
        try {
            if (isFinishing()) return;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same view state as the pending branch of showOrderStatus, so the two must be
     * changed together.
     */
    @Override
    public void showPayQueryError() {
        Z();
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
    public void m0(@NonNull String message) {
        f_2.a(message);
        a_2.d(message);
    }

    /*充值订单状态*/
    @Override
    public void showOrderStatus(OrderStatus status) {
        // The dialog is closed first, so it is gone even when the early return below is taken.
        Z();

        // On a null status or order the toast is the only change, and the previous views stay as
        // they were.
        if ((status == null) || (status.getOrder_info() == null)) {
            ToastUtils.showToast("订单状态信息获取失败");
            return;
        }
        LogUtils.d(this.a, "orderName:" + status.getOrder_info().getName());
        LogUtils.d(this.a, "payType:" + status.getOrder_info().getPay_type());
        LogUtils.d(this.a, "payStatus:" + status.getOrder_info().getPay_status());

        RechargeOrderEntity order_info = status.getOrder_info();

        // User info is stored for every status, including pending ones, before any view is
        // updated.
        AppConfig2.getInstance().setUserInfo(status.getUser_info());

        // Formats as yuan, e.g. a money value printed as "6" shows "￥6".
        tvRechargeMoney.setText(String.format("￥%s", order_info.getRecharge_money()));

        if (order_info.getPay_type() == PayTypeEnum.微信.getType()) {
            ivRechargePayType.setImageResource(R.drawable.wx_pay_icon);
            tvRechargePayType.setText("微信");
        } else if (order_info.getPay_type() == PayTypeEnum.支付宝.getType()) {
            ivRechargePayType.setImageResource(R.drawable.ali_pay_icon);
            tvRechargePayType.setText("支付宝");
        } else {
            ivRechargePayType.setVisibility(View.GONE);
            tvRechargePayType.setText("未知");
        }

        tvRechargeSetMeal.setText(order_info.getOrder_subject());

        // Only 充值中 counts as pending. Every other status is shown as success and posts
        // RechargeSuccessEvent.
        if (order_info.getPay_status() == OderStatusEnum.充值中.getStatus()) {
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
            // Posted on every call that reaches this branch.
            AppEventBus.getInstance().post(new RechargeSuccessEvent());

            /*统计*/
            HashMap<String, Object> map = new HashMap<>();
            map.put("orderName", order_info.getName());
            // Any type other than Alipay, unknown included, is recorded as 微信.
            map.put("payType", order_info.getPay_type() == PayTypeEnum.支付宝.getType() ? "支付宝" : "微信");
            map.put("price", order_info.getRecharge_money());
            map.put("isLogin", AppConfig2.getInstance().isLogin() ? "已登录" : "未登录");
            Analytics.onEventWithParams("recharge_pay_success", map);
        }
    }

    /**
     * Reuses one dialog, and the isShowing check keeps repeated refresh taps from showing it
     * twice.
     */
    @Override
    public void p0() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Injects before t runs, which is where the presenter fields get used.
     */
    @Override
    public void q1(@NonNull b.b.a.a.a_2 appComponent) {
        ActivityComponent2.ActivityComponentBuilder builder = ComponentFactory.builder();
        builder.appComponent(appComponent);
        builder.view(this);

        builder.build().inject(this);
    }

    @Override
    public void t(@Nullable Bundle savedInstanceState) {
        ivClose.setOnClickListener(v -> finish());
        tvCompleted.setOnClickListener(v -> finish());
        /*c 为注入的 Presenter*/
        tvRefresh.setOnClickListener(v -> {
            p0();
            if (null != c) {
                c.queryOrderStatus(true);
            }
        });

        // A missing extra yields 0, which is passed to the presenter without a check.
        int intExtra = getIntent().getIntExtra("order_id", 0);
        // If c is null, no dialog is shown and no query is made.
        if (null != c) {
            p0();
            c.setOrderId(intExtra);
            c.queryOrderStatus(true);
        }
    }

    @Override
    public int S(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_recharge_status;
    }
}
