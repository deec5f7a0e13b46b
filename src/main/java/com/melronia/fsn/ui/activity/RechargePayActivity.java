/*
 * Lets the user pay for a recharge package with Alipay or WeChat. It creates an order through the
 * presenter, hands the order to the matching payment SDK, and after success opens
 * RechargeStatusActivity for that order. initData reads the package and its allowed pay types from
 * the intent extras, builds the pay-method list and may schedule automatic order creation.
 * Presenter callbacks such as showOrder, onPayError and onOrderPaid lead to UI work; several of
 * them post numbered messages that handleMessage carries out unless the activity is finishing.
 * preEntrustPending links a WeChat contract-signing request to onResume, which schedules an order
 * check after the user comes back.
 */
package com.melronia.fsn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;


import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.di.component.DaggerRechargePayComponent;
import com.melronia.fsn.di.component.RechargePayComponent;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.pay.PayResult;
import com.melronia.fsn.contract.view.RechargePayView;
import com.melronia.fsn.enums.PayTypeEnum;
import com.melronia.fsn.adapter.pay.PayMethodAdapter;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.MessageHandler;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.util.ThreadUtils;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.entity.PayMethodEntity;
import com.melronia.fsn.mvp.model.entity.WXOrderEntity;
import com.melronia.fsn.mvp.presenter.RechargePayPresenter;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.melronia.fsn.ui.dialog.PayFailureDialog;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargePayActivity extends BaseActivity<RechargePayPresenter> implements MessageHandler.HandlerCallback, RechargePayView, PayMethodAdapter.OnPayTypeSelectedListener {

    /**
     * Delayed and cross-thread work goes through this handler, so onPause, onPayCancelled and
     * onDestroy can cancel it by message code.
     */
    private final MessageHandler handler = new MessageHandler(this);
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_package_name)
    TextView tvPackageName;
    @BindView(R.id.tv_pack_price)
    TextView tvPackagePrice;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PayMethodAdapter payMethodAdapter;
    /**
     * This stays null when the intent has no extras, and then automatic order creation is not
     * scheduled.
     */
    private String packageId;

    private String packageName;
    /**
     * A value of 0 means no method is selected; the pay button refuses to create an order in that
     * case.
     */
    private int payType;
    /**
     * Set by showOrder and null until then; the status-page and verify steps read the order id
     * from it.
     */
    private OrderEntity orderEntity;

    private PayFailureDialog failureReasonDialog;

    private IWXAPI wxApi;
    private LoadingDialog loadingDialog;
    /**
     * Formats with thousands separators and exactly two decimals, for example 1234.5 becomes
     * "1,234.50" and 0.5 becomes "0.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("###,##0.00");

    /**
     * True when the allowed pay-method string contains Alipay's value; initData uses it to fall
     * back from WeChat when WeChat is not installed.
     */
    private boolean alipayEnabled;

    /**
     * Set after a WeChat contract-signing request is sent, and consumed once by onResume.
     */
    private boolean preEntrustPending;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_recharge_pay;
    }

    /**
     * Builds the Dagger component from the app component and this view, then injects this
     * activity's dependencies.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        RechargePayComponent.Builder builder = DaggerRechargePayComponent.builder();
        builder.appComponent(appComponent);
        builder.view(this);
        builder.build().inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        Analytics.track("recharge_pay_method_enter");

        // The WeChat API object is created outside the extras check because the click handler, the
        // fallback check and onDestroy all use it unconditionally.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (bundle != null) {
            packageId = bundle.getString("package_id");
            packageName = bundle.getString("package_name");
            double packPrice = bundle.getDouble("package_price");
            // The allowed pay types come as a comma-separated string, and "3,2" is used when the
            // extra is absent.
            String payMethod = bundle.getString("package_pay_method", "3,2");

            // This is a substring test on the raw string, not a match against the split entries.
            alipayEnabled = payMethod.contains(String.valueOf(PayTypeEnum.支付宝.getValue()));

            payMethodAdapter = new PayMethodAdapter(this, this);
            recyclerView.setAdapter(payMethodAdapter);

            String[] types;
            // For example, "3,2" splits into "3" and "2", while a value without a comma becomes a
            // one-element array.
            if (payMethod.contains(",")) {
                types = payMethod.split(",");
            } else {
                types = new String[] { payMethod };
            }

            List<PayMethodEntity> payMethods = new ArrayList<>();
            // Entries matching neither Alipay nor WeChat are skipped, so the list can end up
            // empty.
            for (String type : types) {
                PayMethodEntity payMethodEntity = null;
                if (TextUtils.equals(type, String.valueOf(PayTypeEnum.支付宝.getValue()))) {
                    payMethodEntity = new PayMethodEntity(PayTypeEnum.支付宝.getValue(), "支付宝", R.mipmap.ic_pay_alipay_new);
                } else if (TextUtils.equals(type, String.valueOf(PayTypeEnum.微信.getValue()))) {
                    payMethodEntity = new PayMethodEntity(PayTypeEnum.微信.getValue(), "微信", R.mipmap.ic_pay_wechat);
                }
                if (payMethodEntity != null) {
                    payMethods.add(payMethodEntity);
                }
            }

            // The remembered method from preferences is preselected when it appears in the allowed
            // string. Otherwise the first entry is used. For example, with "3,2" and nothing
            // stored, "-1" is not found, so the first listed type is selected.
            if (!payMethods.isEmpty()) {
                int payMethodCode = PreferenceHelper.getInstance().getInt("key_recharge_pay_method", -1);
                if (!payMethod.contains("" + payMethodCode)) {
                    payMethodCode = payMethods.get(0).getPayType();
                }
                for (PayMethodEntity payMethodEntity : payMethods) {
                    if (payMethodEntity.getPayType() == payMethodCode) {
                        payMethodEntity.setSelected(true);
                    } else {
                        payMethodEntity.setSelected(false);
                    }
                }
            }

            tvPackageName.setText(packageName);
            payMethodAdapter.setData(payMethods);

            // payType is read back from the adapter after setData, so it reflects the adapter's
            // idea of the selection.
            payType = payMethodAdapter.getSelectedType();

            // The price label always shows the formatted price. The pay button shows the price
            // only when it is non-zero, and otherwise shows the plain confirm text.
            tvPackagePrice.setText(priceFormat.format(packPrice));
            if (packPrice != 0.0) {
                tvPay.setText(getString(R.string.recharge_pay_price, priceFormat.format(packPrice)));
            } else {
                tvPay.setText(R.string.confirm);
            }
        }

        // Before ordering, the click checks that a method is chosen and, for WeChat, that the
        // WeChat app is installed; it toasts and stops otherwise.
        tvPay.setOnClickListener(view -> {
            if (payType == 0) {
                ToastUtils.show("请选择支付方式");
                return;
            }
            if (!wxApi.isWXAppInstalled() && payType == PayTypeEnum.微信.getValue()) {
                ToastUtils.show("微信未安装，无法使用微信支付");
                return;
            }
            mPresenter.createOrder(packageId, payType);
        });

        // The back icon behaves like the back key: the failure-reason dialog gets the first
        // chance, and the screen closes only if the dialog is not shown.
        ivBack.setOnClickListener(view -> {
            if (!tryShowFailureDialog()) {
                finish();
            }
        });

        // If WeChat is preselected but not installed and Alipay is allowed, the selection switches
        // to Alipay in both the field and the adapter.
        if (!wxApi.isWXAppInstalled() && payType == PayTypeEnum.微信.getValue() && alipayEnabled) {
            payType = PayTypeEnum.支付宝.getValue();
            payMethodAdapter.setSelectedType(payType);
        }

        // Auto-recharge defaults to on. With a chosen method and a package id, the order is
        // created by message 4359 after 500 ms; onPause and onPayCancelled remove that message.
        boolean autoRecharge = PreferenceHelper.getInstance().getBoolean(AppConfig.PREF_AUTO_RECHARGE, true);
        if (payType == 0 || TextUtils.isEmpty(packageId) || !autoRecharge) {
            tvPay.setEnabled(true);
        } else {
            // create the order automatically
            handler.sendEmptyMessageDelayed(4359, 500);
        }

        handler.sendEmptyMessageDelayed(4361, 300);
    }

    /**
     * 启动支付宝支付
     */
    private void startAliPay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread. Its outcome
        // reaches the UI only through goToRechargeStatus or onPayError, which post to the handler.
        // If an exception is thrown, it is only printed and no message is posted.
        ThreadUtils.runInBackground(() -> {
            try {
                Analytics.track("recharge_pay_app", "支付宝");
                PayTask alipay = new PayTask(RechargePayActivity.this);
                Map<String, String> alipayInfo = alipay.payV2(orderInfo, true);

                PayResult payResult = new PayResult(alipayInfo);
                payResult.setPayType("支付宝");
                String resultStatus = payResult.getResultStatus();
                // Only the status "9000" leads to the status page; any other status is passed to
                // onPayError with the whole result, whose memo is later shown as a toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    goToRechargeStatus();
                } else {
                    onPayError(payResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 启动微信支付
     */
    private void startWeChatPay(WXOrderEntity wxOrderEntity) {
        // Each field of the payment request is copied from the order returned by the server;
        // sendReq then hands the request to the WeChat app, and no result is handled here.
        PayReq req = new PayReq();
        req.appId = wxOrderEntity.getAppid();
        req.partnerId = wxOrderEntity.getPartnerid();
        req.prepayId = wxOrderEntity.getPrepayid();
        req.packageValue = wxOrderEntity.getPackageX();
        req.nonceStr = wxOrderEntity.getNoncestr();
        req.timeStamp = wxOrderEntity.getTimestamp();
        req.sign = wxOrderEntity.getSign();

        wxApi.sendReq(req);

        Analytics.track("recharge_pay_app", "微信");
    }

    /**
     * Sends a WeChat business-webview request for the pre-entrust id, then sets preEntrustPending
     * so the next onResume schedules an order check.
     */
    private void startWeChatContractPay(String preId) {
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 12;
        HashMap<String, String> queryInfo = new HashMap<>(1);
        queryInfo.put("pre_entrustweb_id", preId);
        req.queryInfo = queryInfo;

        wxApi.sendReq(req);

        preEntrustPending = true;

        Analytics.track("recharge_pay_app", "微信-纯签约");
    }

    /**
     * Keeps payType in step with the user's choice; the pay button and automatic order creation
     * both read it.
     */
    @Override
    public void setPayType(int type) {
        payType = type;
    }

    /**
     * Cancels any pending automatic order creation, re-enables the pay button and unsubscribes the
     * presenter.
     */
    @Override
    public void onPayCancelled(int type) {
        handler.removeMessages(4359);
        tvPay.setEnabled(true);

        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }

    /**
     * The order is stored first, so later status and verify steps can use its id.
     */
    @Override
    public void showOrder(OrderEntity orderEntity) {
        tvPay.setEnabled(true);

        this.orderEntity = orderEntity;
        boolean alipayPending = payType == PayTypeEnum.支付宝.getValue();
        // Alipay is used only when it is selected and the order has an Alipay body. Otherwise a
        // WeChat body is used if present, then a pre-entrust id. If none is present, nothing is
        // launched.
        if (alipayPending && !TextUtils.isEmpty(orderEntity.getAli_body())) {
            startAliPay(orderEntity.getAli_body());
        } else if (orderEntity.getWx_body() != null) {
            startWeChatPay(orderEntity.getWx_body());
        } else if (!TextUtils.isEmpty(orderEntity.getPre_entrust_id())) {
            startWeChatContractPay(orderEntity.getPre_entrust_id());
        }
    }

    /**
     * This and onOrderPaid both post message 4358, so the screen switch happens through
     * handleMessage even when called from the Alipay background thread.
     */
    @Override
    public void goToRechargeStatus() {
        handler.sendEmptyMessage(4358);
    }

    @Override
    public void onOrderPaid() {
        handler.sendEmptyMessage(4358);
    }

    /**
     * The result travels as the message object, so this method can be called from the background
     * thread in startAliPay.
     */
    @Override
    public void onPayError(PayResult payResult) {
        Message message = new Message();
        message.what = 4357;
        message.obj = payResult;
        handler.sendMessage(message);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void showMessage(@NonNull String url) {
        Preconditions.checkNotNull(url);
        ActivityStarter.showMessage(url);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    /**
     * Messages that arrive after finish has been called are dropped, so no toast or navigation
     * happens on a closing screen.
     */
    @Override
    public void handleMessage(Message msg) {
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            // payment failed
            case 4357:
                // A null result skips both the tracking event and the toast.
                PayResult payResult = (PayResult) msg.obj;
                if (payResult != null) {
                    Analytics.track("recharge_pay_error", payResult.getResult(), payResult.getResultStatus(), payResult.getMemo());
                    ToastUtils.show(payResult.getMemo());
                }
                break;
            // verify the order
            case 4360:
                // Posted 3 seconds after returning from contract signing; it checks the stored
                // order's id with the presenter.
                if (mPresenter != null) {
                    mPresenter.verifyOrder(orderEntity.getOrder_id());
                }
                break;
            // open the recharge status page
            case 4358:
                // Without an order there is no id to pass on, so the user sees a toast and the
                // screen stays open.
                if (orderEntity == null) {
                    ToastUtils.show("订单信息异常，请联系管理员");
                    return;
                }
                Intent intent = new Intent(this, RechargeStatusActivity.class);
                intent.putExtra("order_id", orderEntity.getOrder_id());
                launchActivity(intent);
                finish();
                break;
            // create the order
            case 4359:
                if (mPresenter != null) {
                    mPresenter.createOrder(packageId, payType);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes every pending message and detaches the WeChat API before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        handler.removeMessages(4357);
        handler.removeMessages(4358);
        handler.removeMessages(4359);
        handler.removeMessages(4360);
        handler.removeMessages(4361);
        handler.removeCallbacksAndMessages(null);
        wxApi.detach();
        super.onDestroy();
    }

    /**
     * Leaving the screen cancels the pending automatic order, re-enables the button and stops
     * presenter work. It also drops the failure dialog so the next attempt builds a fresh one.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissLoading();
        handler.removeMessages(4359);
        tvPay.setEnabled(true);
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }

        if (failureReasonDialog != null && failureReasonDialog.isShowing()) {
            failureReasonDialog.dismiss();
        }
        failureReasonDialog = null;
    }

    /**
     * Runs after the user returns from the WeChat contract flow.
     */
    @Override
    public void onResume() {
        super.onResume();

        Logger.debug("isPreEntrust", "============isPreEntrust================" + preEntrustPending + "     " + orderEntity);
        // The flag is cleared before scheduling, so a later resume does not schedule a second
        // check for the same signing.
        if (preEntrustPending && orderEntity != null) {
            preEntrustPending = false;
            showLoading();
            handler.sendEmptyMessageDelayed(4360, 3000);
        }
    }

    /**
     * Creates the loading dialog once, on first use, and shows it only if it is not already
     * showing.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Dismissal is skipped while the activity is finishing, and any exception from dismiss is
     * printed and ignored.
     */
    public void dismissLoading() {
        try {
            if (isFinishing()) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the failure-reason dialog is shown, and the caller then does not finish;
     * closing the dialog finishes the activity instead.
     */
    private boolean tryShowFailureDialog() {
        int reasonShow = PreferenceHelper.getInstance().getInt("pay_failure_reason_show", 1);
        boolean dialogShow = PreferenceHelper.getInstance().getBoolean("pay_failure_reason_dialog", true);
        // The dialog is shown only when the user is not logged in, its one-time flag (default
        // true) is still set, and the reason setting (default 1) is not 0.
        if (!AppConfig.getInstance().isLoggedIn() && dialogShow && reasonShow != 0) {
            if (failureReasonDialog == null) {
                failureReasonDialog = new PayFailureDialog(this);
                failureReasonDialog.setOnDismissListener(dialog -> {
                    finish();
                });
            }
            failureReasonDialog.show();
            // Clearing the flag means later back presses finish directly until the preference is
            // set again.
            PreferenceHelper.getInstance().putBoolean("pay_failure_reason_dialog", false);
            return true;
        }
        return false;
    }

    /**
     * Back first offers the failure-reason dialog and finishes directly only when the dialog is
     * not shown.
     */
    @Override
    public void onBackPressed() {
        if (tryShowFailureDialog()) {
            return;
        }
        finish();
    }

}
