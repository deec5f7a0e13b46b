/*
 * Shows the outcome of a payment order. It reads the order id and purchase details from the
 * launching intent, asks the presenter to query the order status, and renders the answer in
 * showOrderStatus or showQueryError. The close button's label doubles as state: when it reads the
 * "complete" string, a tap closes the page and posts CloseRechargeEvent; otherwise the tap shows
 * the loading dialog and queries again. Both result paths call reportPayResult, which sends the
 * outcome to two analytics sinks. A successful payment also stores the returned user info and
 * posts success and VIP-refresh events.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.view.RechargeResultView;
import com.melronia.fsn.di.component.DaggerRechargeResultComponent;
import com.melronia.fsn.enums.OderStatusEnum;
import com.melronia.fsn.enums.PayTypeEnum;
import com.melronia.fsn.event.CloseRechargeEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.event.VipRefreshEvent;
import com.melronia.fsn.mvp.model.entity.OrderStatus;
import com.melronia.fsn.mvp.model.entity.RechargeEntity;
import com.melronia.fsn.mvp.model.entity.RechargeOrderEntity;
import com.melronia.fsn.mvp.presenter.RechargeResultPresenter;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.log.core.AppLogger;
import com.melronia.fsn.util.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeResultActivity extends BaseActivity<RechargeResultPresenter> implements RechargeResultView, ScreenAutoTracker {

    @BindView(R.id.im_logo)
    ImageView imLogo;
    @BindView(R.id.tv_status_title)
    TextView tvStatusTitle;
    @BindView(R.id.tv_status_content)
    TextView tvStatusContent;
    @BindView(R.id.btn_close)
    TextView btnClose;
    @BindView(R.id.ll_tip)
    ViewGroup llTip;
    /**
     * 支付成功之后，点击效果
     */
    private boolean showRemain;
    /**
     * Passed unchanged into the track properties and the AppPurchase log, and may be null when the
     * intent lacks the extra.
     */
    private String rechargeScene;
    /**
     * Read from a "recover_vip" extra and false when the intent doesn't carry it, in which case a
     * VIP success shows the opened title rather than the restored one.
     */
    private boolean recoverVip;
    /**
     * Created lazily on the first showLoading and reused after that.
     */
    private LoadingDialog loadingDialog;
    /**
     * Stays null if the extra is missing or fails the cast; reportPayResult checks for that, while
     * getTrackProperties relies on its catch.
     */
    private RechargeEntity rechargeEntity;


    /**
     * Puts each argument under the key initData reads back; initData reads rechargeEntity with
     * getSerializableExtra.
     */
    public static void start(Context context, long orderId, boolean showRemain, String rechargeScene,
                             RechargeEntity rechargeEntity) {
        Intent i = new Intent(context, RechargeResultActivity.class);
        i.putExtra("order_id", orderId);
        i.putExtra("show_remain", showRemain);
        i.putExtra("recharge_entity", rechargeEntity);
        i.putExtra("recharge_scene", rechargeScene);
        ActivityStarter.startActivity(i);
    }


    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(Intent intent) {
        RechargeResultView.super.launchActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the presenter from the app component with this activity as its view; initData
        // checks mPresenter for null before using it.
        DaggerRechargeResultComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_recharge_result;
    }


    /**
     * Keeps one dialog and shows it only when it isn't already visible, so repeated queries do not
     * stack dialogs.
     */
    public void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        if (loadingDialog.isShowing() == false)
            loadingDialog.show();
    }

    /**
     * 获取页面路径
     *
     * @return 当前页面路径
     */
    @Override
    public String getScreenUrl() {
        try {
            // Looks up this class's name in the registry map, so a missing entry gives null; only
            // an exception falls back to the class name.
            return ScreenUrlRegistry.getScreenUrls().get(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
            return getClass().getName();
        }
    }

    /**
     * Every put runs in order inside one try, so if rechargeEntity is null the first call on it
     * throws and is caught, and the returned object holds only order_id.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {

        JSONObject screenJson = new JSONObject();
        try {
            screenJson.put("order_id", mPresenter.orderId);
            screenJson.put("pay_amount", rechargeEntity.getFinalMoney());
            screenJson.put("package_name", rechargeEntity.getName());
            screenJson.put("package_code", rechargeEntity.getCode());
            screenJson.put("recharge_scene", rechargeScene);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenJson;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Defaults to 0 when the extra is absent, and the presenter receives that value before the
        // first query.
        long orderId = getIntent().getLongExtra("order_id", 0);
        showRemain = getIntent().getBooleanExtra("show_remain", false);
        recoverVip = getIntent().getBooleanExtra("recover_vip", false);
        rechargeScene = getIntent().getStringExtra("recharge_scene");
        // The cast sits in a try, so a wrong type leaves rechargeEntity null instead of crashing
        // the page.
        try {
            rechargeEntity = (RechargeEntity) getIntent().getSerializableExtra("recharge_entity");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Loading is shown before the query so the dialog covers the wait until showOrderStatus or
        // showQueryError hides it.
        if (mPresenter != null) {
            showLoading();
            mPresenter.setOrderId(orderId);
            mPresenter.queryOrderStatus(true);
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Skips the dismiss once the activity is finishing, and the try catches any exception
            // that dismiss throws.
            if (isFinishing())
                return;
            if (loadingDialog != null)
                loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    @OnClick({R.id.back, R.id.btn_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_close:
                // This label comparison is the only thing that tells the two modes apart. Both
                // result callbacks set the complete string on a final outcome, and showOrderStatus
                // sets the refresh string while payment is still pending.
                if (TextUtils.equals(getString(R.string.complete), btnClose.getText().toString())) {
                    // Carries showRemain to subscribers of CloseRechargeEvent before this page
                    // finishes.
                    EventBus.getInstance().post(new CloseRechargeEvent(showRemain));
                    finish();
                } else {
                    if (mPresenter != null) {
                        showLoading();
                        // Queries again with the order id set in initData.
                        mPresenter.queryOrderStatus(true);
                    }
                }
                break;
        }
        // Reports the click to Sensors Data after handling, for both ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void showOrderStatus(OrderStatus orderStatus) {
        hideLoading();
        // A null status or missing order info only shows a toast, and the page keeps its current
        // texts and button label.
        if (orderStatus != null && orderStatus.getOrder_info() != null) {
            Logger.e(TAG, "orderName:" + orderStatus.getOrder_info().getName());
            Logger.e(TAG, "payType:" + orderStatus.getOrder_info().getPay_type());
            Logger.e(TAG, "payStatus:" + orderStatus.getOrder_info().getPay_status());
            RechargeOrderEntity rechargeOrderEntity = orderStatus.getOrder_info();
            // Stored before branching, so the user info is updated whatever the pay status turns
            // out to be.
            AppConfig.getInstance().setUserInfo(orderStatus.getUser_info());
            // Set to complete first; only the pending branch below overrides it with refresh,
            // which turns the next tap into a new query.
            btnClose.setText(R.string.complete);
            if (rechargeOrderEntity.getPay_status() == OderStatusEnum.充值成功.getValue()) {
                imLogo.setImageResource(R.drawable.ic_pay_success);
                // A zero VIP end time means a plain recharge title. A nonzero one shows the
                // restored or the opened VIP title, depending on recoverVip.
                if (rechargeOrderEntity.getVip_end_time() == 0) {
                    tvStatusTitle.setText("充值成功");
                } else if (recoverVip) {
                    tvStatusTitle.setText("会员恢复成功");
                } else {
                    tvStatusTitle.setText("会员开通成功");
                }
                tvStatusContent.setText(rechargeOrderEntity.getOrder_subject());
                btnClose.setText(R.string.complete);
                reportPayResult(true);
                // Posted after the page is updated, so subscribers can refresh recharge and VIP
                // state.
                EventBus.getInstance().post(new RechargeSuccessEvent());
                EventBus.getInstance().post(new VipRefreshEvent());

                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("orderName",rechargeOrderEntity.getName());
                // Any pay type other than the 支付宝 value is labeled 微信.
                paramMap.put("payType",rechargeOrderEntity.getPay_type() == PayTypeEnum.支付宝.getValue()?"支付宝":"微信");
                paramMap.put("price",rechargeOrderEntity.getRecharge_money());
                paramMap.put("isLogin", AppConfig.getInstance().isLogin()?"已登录":"未登录");
                Analytics.onEvent("recharge_pay_success",paramMap);

            } else if (rechargeOrderEntity.getPay_status() == OderStatusEnum.签约成功_扣款失败.getValue()) {
                // Signing succeeded but the charge did not. The tip area is shown and the outcome
                // is reported as a failure, yet the button still closes the page.
                imLogo.setImageResource(R.drawable.ic_pay_query_failed);
                tvStatusTitle.setText( "订购未完成");
                tvStatusContent.setText("");
                llTip.setVisibility(View.VISIBLE);
                reportPayResult(false);
                btnClose.setText(R.string.complete);
            } else {
                // Any other status counts as still pending, so nothing is reported and the button
                // switches to refresh so the user can query again.
                imLogo.setImageResource(R.drawable.ic_pay_query_failed);
                tvStatusTitle.setText( "充值中");
                tvStatusContent.setText(R.string.pay_query_failed_tip);
                btnClose.setText(R.string.refresh);
            }
        } else {
            ToastUtils.show("订单状态信息获取失败");
        }
    }

    @Override
    public void showQueryError() {
        // Called when the query itself fails. It is reported as a payment failure, and the button
        // is set to complete, so the next tap closes the page rather than retrying.
        hideLoading();
        imLogo.setImageResource(R.drawable.ic_pay_query_failed);
        tvStatusTitle.setText("订购未完成");
        tvStatusContent.setText(R.string.pay_query_failed_tip);
        btnClose.setText(R.string.complete);
        reportPayResult(false);
        Analytics.onError("recharge_pay_error", "支付状态查询失败");
    }

    /**
     * 上报支付事件
     */
    private void reportPayResult(boolean success) {
        // Sends the outcome under the short keys as they stand, and with a null rechargeEntity
        // only the order id goes out. On success the keys carry name, code, count, a 1/0 VIP flag
        // and final money. On failure l1 is 1 when showRemain is true and 2 otherwise, and s0
        // holds the code.
        Map<String, Object> data = new HashMap<>();
        data.put("l0", mPresenter.orderId);
        if (rechargeEntity != null) {
            if (success) {
                data.put("s0", rechargeEntity.getName());
                data.put("s1", rechargeEntity.getCode());
                data.put("l1", rechargeEntity.getCount());
                data.put("l2", rechargeEntity.isVipType() ? 1 : 0);
                data.put("d0", rechargeEntity.getFinalMoney());
            } else {
                data.put("l1", showRemain ? 1 : 2);
                data.put("s0", rechargeEntity.getCode());
            }
        }
        Analytics.INSTANCE.track(success ? "reader_recharge_success" : "reader_recharge_failed", null, data);

        // A second report of the same outcome goes to AppLogger as AppPurchase, with the package
        // fields only when rechargeEntity is present.
        Map<String, Object> param = new HashMap<>();
        param.put("pay_status", success ? "pay_success" : "pay_failed");
        param.put("order_id", mPresenter.orderId);
        if (rechargeEntity != null) {
            param.put("pay_amount", rechargeEntity.getFinalMoney());
            param.put("package_name", rechargeEntity.getName());
            param.put("package_code", rechargeEntity.getCode());
        }
        param.put("recharge_scene", rechargeScene);
        AppLogger.INSTANCE.logEvent("AppPurchase", param);

    }
}
