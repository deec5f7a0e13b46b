/*
 * Shows a VIP package page, lets the user sign in by phone number or SMS code, and starts payment
 * either through the mobile SDK's web flow or by opening RechargePayActivity. Data starts in
 * initData, which asks the presenter for packages; onPackageLoaded then stores the package and its
 * first recharge entry and calls refreshLayout, which picks which rows and buttons are visible.
 * Carrier payment runs createOrder, then onOrderCreated, then the miguPayCallback events, and ends
 * in queryOrderStatus and onOrderStatus. The presenter callbacks, the two OrderListener objects
 * and the click handler all read and write the shared fields rechargeEntity, packageEntity,
 * orderEntity, miguOrderInfo and mobilePhone. mobileSdkPresenter must be created in initViews
 * before any SDK callback or handler message uses it.
 */
package com.melronia.fsn.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.melronia.fsn.R;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.aspect.TraceAspect;
import com.melronia.fsn.contract.view.RechargeView2;
import com.melronia.fsn.di.component.DaggerRechargeComponent;
import com.melronia.fsn.di.component.RechargeComponent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.callback.CancelListener;
import com.melronia.fsn.callback.ClickCallback;
import com.melronia.fsn.listener.OrderListener;
import com.melronia.fsn.listener.PayCallback;
import com.melronia.fsn.sdk.MobileSdkManager;
import com.melronia.fsn.sdk.MobileSdkPresenter;
import com.melronia.fsn.util.DateUtils;
import com.melronia.fsn.utils.CheckUtils;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.MessageHandler;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.mvp.model.entity.ExperienceCardEntity;
import com.melronia.fsn.mvp.model.entity.MiguOrderInfo;
import com.melronia.fsn.mvp.model.entity.MobileSdkParam;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.entity.OrderStatus;
import com.melronia.fsn.mvp.model.entity.PackageEntity;
import com.melronia.fsn.mvp.model.entity.PrivacyModel;
import com.melronia.fsn.mvp.model.entity.RechargeConfig;
import com.melronia.fsn.mvp.model.entity.RechargeEntity;
import com.melronia.fsn.mvp.presenter.RechargePresenter;
import com.melronia.fsn.ui.dialog.ExperienceCardDialog;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.melronia.fsn.ui.dialog.MiguCancelDialog;
import com.melronia.fsn.widget.LinkSpan;
import com.melronia.fsn.widget.RecycleScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

/**
 * 套餐充值界面
 */
public class RechargeActivity extends BaseActivity<RechargePresenter>
        implements RechargeView2, MessageHandler.HandlerCallback, PayCallback, ClickCallback, CancelListener {

    /**
     * Distinct message codes for the handler: one runs SDK init after the views exist, the other
     * reveals the web view once the SDK dialog is ready.
     */
    private static final int MSG_INIT_MOBILE_SDK = 0x2b04;
    private static final int MSG_SHOW_MIGU_DIALOG = 0x2b03;

    @BindView(R.id.scrollView)
    RecycleScrollView scrollView;
    @BindView(R.id.tv_phone_change)
    TextView tvPhoneChange;
    @BindView(R.id.rl_mobile_phone)
    RelativeLayout llInputPhone;
    @BindView(R.id.btn_open_vip)
    Button btnOpenVip;
    @BindView(R.id.iv_feedback)
    ImageView ivFeedback;
    @BindView(R.id.tv_get_verify)
    TextView tvGetVerify;
    @BindView(R.id.et_input_code)
    EditText etInputCode;
    @BindView(R.id.ll_input_code)
    LinearLayout llInputCode;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.et_input_phone)
    EditText etInputPhone;
    @BindView(R.id.tv_recharge_sub)
    TextView tvRechargeSub;
    @BindView(R.id.rl_root_view)
    RelativeLayout rootView;

    @BindView(R.id.tv_reminder)
    TextView tvReminder;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_phone)
    LinearLayout llMobilePhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_recharge_title)
    TextView tvRechargeTitle;
    @BindView(R.id.js_loader)
    BridgeWebView jsLoader;

    /**
     * Takes handler messages back to handleMessage on this activity, so SDK callbacks can change
     * views through a message instead of touching them directly.
     */
    private final MessageHandler handler = new MessageHandler(this);

    /**
     * 绑定一键登录手机号
     */
    private String mobilePhone;

    private ExperienceCardDialog experienceCardDialog;

    private LoadingDialog loadingDialog;

    /**
     * Built in initViews and read in onPackageLoaded to turn keywords in the reminder text into
     * link spans, so initViews must run before packages arrive.
     */
    private PrivacyModel[] privacyModels;

    /**
     * Shared by updateCountdown and resetVerifyButton so the verify label keeps one colour while
     * it counts down and after it resets.
     */
    private int codeColor = Color.parseColor("#F54949");

    /**
     * The first entry of the loaded package list; null means nothing can be bought, and
     * refreshLayout then shows the disabled "offline" state.
     */
    private RechargeEntity rechargeEntity;
    /**
     * Order id kept for the cancel dialog; 0 means no pending order, and onConfirm skips the
     * cancel call in that case.
     */
    private long pendingOrderId;
    /**
     * Set in onOrderCreated and read later by miguPayCallback for the SDK order body and for the
     * order id passed to the status query.
     */
    private OrderEntity orderEntity;

    /**
     * Set by onMiguOrderInfo and read by miguCancelCallback.onPrepared to build the cancel
     * request.
     */
    private MiguOrderInfo miguOrderInfo;

    private MiguCancelDialog miguCancelDialog;
    private MobileSdkPresenter mobileSdkPresenter;
    private PackageEntity packageEntity;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_recharge;
    }

    @Override
    public void dismissProgress() {
        hideLoading();
    }

    /**
     * Chooses one of several UI states from VIP status, whether a recharge entry exists, the login
     * state and the carrier pay type. Each branch sets the visibility of every row and button it
     * uses, so the method can run again after login or payment without leftover state.
     * packageEntity only affects the button text.
     */
    private void refreshLayout() {
        // An existing VIP sees a disabled button and a bold "opened" title, and no phone or
        // confirm rows.
        if (AppConfig.getInstance().isVip()) {
            llMobilePhone.setVisibility(View.GONE);
            llInputPhone.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.GONE);
            tvRechargeTitle.setVisibility(View.VISIBLE);
            tvRechargeSub.setVisibility(View.VISIBLE);
            btnOpenVip.setVisibility(View.VISIBLE);
            btnOpenVip.setEnabled(false);
            tvRechargeTitle.setTextColor(0xFF121320);
            tvRechargeTitle.setTextSize(18);
            tvRechargeTitle.getPaint().setFakeBoldText(true);
            btnOpenVip.setBackgroundResource(R.drawable.bg_btn_open_vip_disabled);
            tvRechargeTitle.setText(R.string.vip_opened_title);
            btnOpenVip.setText(R.string.vip_opened);
        } else {
            // No recharge entry: the page shows a fixed "activity offline" message with a disabled
            // button and stops here.
            if (rechargeEntity == null) {
                llMobilePhone.setVisibility(View.GONE);
                llInputPhone.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                tvRechargeTitle.setVisibility(View.VISIBLE);
                btnOpenVip.setVisibility(View.VISIBLE);
                btnOpenVip.setEnabled(false);
                btnOpenVip.setBackgroundResource(R.drawable.bg_btn_open_vip_disabled);
                tvRechargeTitle.setText("会员活动暂时下线，详情请咨询客服");
                btnOpenVip.setText("敬请期待");
                return;
            }
            // A logged-in account's number takes priority; otherwise the number last saved in
            // preferences under key_mobile_phone is used.
            if (AppConfig.getInstance().isLogin()) {
                mobilePhone = AppConfig.getInstance().getMobile();
            } else {
                mobilePhone = PreferenceHelper.getInstance().getString("key_mobile_phone", null);
            }
            // Carrier payment is offered only when the device is on the mobile carrier and the
            // package pay type contains the character "8". With no number known, the SDK is asked
            // to fetch one while the loading dialog is shown; a known number goes straight to
            // onPhoneBound.
            if (AppConfig.getInstance().isMobileCarrier() && !TextUtils.isEmpty(rechargeEntity.getPayType())
                    && rechargeEntity.getPayType().contains("8")) {
                if (TextUtils.isEmpty(mobilePhone)) {
                    showLoading();
                    MobileSdkManager.getInstance().fetchPhoneNumber(this);
                } else {
                    onPhoneBound(mobilePhone);
                }
            } else {
                if (AppConfig.getInstance().isLogin() && !AppConfig.getInstance().isVip()) {
                    if (AppConfig.getInstance().isMobileCarrier() && !TextUtils.isEmpty(rechargeEntity.getPayType())
                            && rechargeEntity.getPayType().contains("8")) {
                        llMobilePhone.setVisibility(View.VISIBLE);
                        llInputPhone.setVisibility(View.GONE);
                        btnConfirm.setVisibility(View.VISIBLE);
                        tvRechargeTitle.setVisibility(View.GONE);
                        btnOpenVip.setVisibility(View.GONE);
                    } else {
                        llMobilePhone.setVisibility(View.GONE);
                        llInputPhone.setVisibility(View.GONE);
                        btnConfirm.setVisibility(View.GONE);
                        tvRechargeTitle.setVisibility(View.VISIBLE);
                        btnOpenVip.setVisibility(View.VISIBLE);
                    }
                    if (rechargeEntity != null) {
                        tvRechargeTitle.setText(rechargeEntity.getLongDesc());
                    }
                    btnOpenVip.setEnabled(true);
                    btnOpenVip.setBackgroundResource(R.drawable.bg_btn_open_vip);
                    // Button text comes from the package config's act_btn_txt, falling back to the
                    // default open-VIP string when the package or its config is missing.
                    RechargeConfig config = packageEntity != null ? packageEntity.getConfig() : null;
                    String btnText = config == null ? getString(R.string.open_vip) : config.getAct_btn_txt();
                    btnOpenVip.setText(btnText);
                    tvPhone.setText(getString(R.string.bound_phone, mobilePhone));
                } else if (!AppConfig.getInstance().isVip()) {
                    llMobilePhone.setVisibility(View.GONE);
                    llInputPhone.setVisibility(View.GONE);
                    btnConfirm.setVisibility(View.GONE);
                    tvRechargeTitle.setVisibility(View.VISIBLE);
                    btnOpenVip.setVisibility(View.VISIBLE);
                    btnOpenVip.setEnabled(true);
                    btnOpenVip.setBackgroundResource(R.drawable.bg_btn_open_vip);
                    if (rechargeEntity != null) {
                        tvRechargeTitle.setText(rechargeEntity.getLongDesc());
                    }
                    RechargeConfig config = packageEntity != null ? packageEntity.getConfig() : null;
                    String btnText = config == null ? getString(R.string.open_vip) : config.getAct_btn_txt();
                    btnOpenVip.setText(btnText);
                    tvPhone.setText(getString(R.string.bound_phone, mobilePhone));
                } else {
                    llMobilePhone.setVisibility(View.GONE);
                    llInputPhone.setVisibility(View.GONE);
                    btnConfirm.setVisibility(View.GONE);
                    tvRechargeTitle.setVisibility(View.VISIBLE);
                    btnOpenVip.setVisibility(View.VISIBLE);
                    btnOpenVip.setEnabled(false);
                    btnOpenVip.setBackgroundResource(R.drawable.bg_btn_open_vip_disabled);
                    // Expiry time is shifted by a fixed offset before it is formatted into the
                    // "valid until" title.
                    long vipEndTime = AppConfig.getInstance().getUserInfo().getVipEndTime() - 1440000L;
                    tvRechargeTitle.setText(getString(R.string.vip_valid_until, DateUtils.formatDate(vipEndTime)));
                    btnOpenVip.setText(R.string.vip_opened);
                    tvPhone.setText(getString(R.string.bound_phone, mobilePhone));
                }
            }
        }
    }

    /**
     * Hands the current package's code, subject, final price and pay type to RechargePayActivity
     * under the extra keys that activity reads; does nothing when no recharge entry is loaded.
     */
    private void startRechargePay() {
        if (rechargeEntity != null) {
            Intent intent = new Intent(this, RechargePayActivity.class);
            intent.putExtra("package_id", rechargeEntity.getCode());
            intent.putExtra("package_name", rechargeEntity.getOrderSubject());
            intent.putExtra("package_price", rechargeEntity.getFinalMoney());
            intent.putExtra("package_pay_method", rechargeEntity.getPayType());
            startActivity(intent);
        }
    }

    @Override
    public void startExperiencePay(ExperienceCardEntity rechargeEntity) {
        Intent intent = new Intent(this, RechargePayActivity.class);
        intent.putExtra("package_id", rechargeEntity.getCode());
        intent.putExtra("package_name", rechargeEntity.getOrder_subject());
        intent.putExtra("package_price", rechargeEntity.getFinal_money());
        intent.putExtra("package_pay_method", rechargeEntity.getPay_type());
        startActivity(intent);
    }

    @Override
    public void onConfirm() {
        if (mPresenter != null && pendingOrderId != 0) {
            mPresenter.cancelOrder(pendingOrderId);
        }
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    @Override
    public void onMiguOrderInfo(MiguOrderInfo miguOrderInfo) {
        Logger.d(TAG, "https://service.example/v1/android/migu/h5?v=0001");
        this.miguOrderInfo = miguOrderInfo;
        if (mobileSdkPresenter == null || miguOrderInfo == null) {
            return;
        }
        mobileSdkPresenter.startCancel("https://service.example/v1/android/migu/h5?v=0001", miguCancelCallback);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_SHOW_MIGU_DIALOG:
                jsLoader.setVisibility(View.VISIBLE);
                hideLoading();
                Analytics.track("migu_pay_dialog_show");
                break;
            case MSG_INIT_MOBILE_SDK:
                mobileSdkPresenter.init(jsLoader);
                break;
        }
    }

    @Override
    public void showMiguCancel(long pendingOrderId) {
        this.pendingOrderId = pendingOrderId;
        if (miguCancelDialog == null) {
            miguCancelDialog = new MiguCancelDialog(this, this);
            miguCancelDialog.setOnDismissListener(dialog -> miguCancelDialog = null);
            miguCancelDialog.show();
        }
    }

    /**
     * Receives events from the SDK order flow that startOrder begins in onOrderCreated. It relies
     * on orderEntity having been set first.
     */
    OrderListener miguPayCallback = new OrderListener() {

        @Override
        public void onDialogReady() {
            handler.sendEmptyMessage(MSG_SHOW_MIGU_DIALOG);
        }

        @Override
        public void onPrepared(boolean canceled) {
            // When the flag is true, the order body from the created order is sent to the SDK.
            // Incomplete bodies, with an empty activity id, order id or mobile, are still
            // submitted after an analytics record is made of them. When the flag is false, payment
            // falls back to RechargePayActivity.
            if (canceled) {
                MiguOrderInfo miguOrderInfo = orderEntity.getMg_body();
                if (miguOrderInfo != null) {
                    if (TextUtils.isEmpty(miguOrderInfo.getActivity_id()) || TextUtils.isEmpty(miguOrderInfo.getMg_order_id())
                            || TextUtils.isEmpty(miguOrderInfo.getMobile())) {
                        Analytics.track("migu_order_info", miguOrderInfo.getMobile(), miguOrderInfo.getMg_order_id(), miguOrderInfo.getActivity_id());
                    }
                    MobileSdkParam mobileSdkParam = new MobileSdkParam(miguOrderInfo.getMg_order_id(),
                            miguOrderInfo.getActivity_id(), miguOrderInfo.getMobile());
                    Logger.d(TAG, mobileSdkParam.toString());
                    mobileSdkPresenter.submitOrder(mobileSdkParam);
                }
            } else {
                startRechargePay();
            }
        }

        @Override
        public void onOrderResult(boolean isSuccess) {
            // The web view is hidden for every result, success or not.
            if (jsLoader != null) {
                jsLoader.setVisibility(View.GONE);
            }
            // A failed SDK order, or one with no presenter to query, falls back to the regular pay
            // screen after recording the same "recharge_open" event the open button sends. A
            // success shows loading and asks the presenter for the order status, and the answer
            // arrives in onOrderStatus.
            if (!isSuccess || mPresenter == null) {
                if (rechargeEntity != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("name", rechargeEntity.getName());
                    params.put("price", rechargeEntity.getFinalMoney());
                    params.put("isLogin", AppConfig.getInstance().isLogin() ? "已登录" : "未登录");
                    Analytics.onEvent("recharge_open", params);
                }
                startRechargePay();
                return;
            }
            showLoading();
            mPresenter.queryOrderStatus(orderEntity.getOrder_id(), true);
        }

        @Override
        public void onCancelResult(boolean success) {

        }
    };

    /**
     * Receives events from the cancel flow started in onMiguOrderInfo; only onPrepared and
     * onCancelResult act.
     */
    OrderListener miguCancelCallback = new OrderListener() {
        @Override
        public void onDialogReady() {

        }

        @Override
        public void onPrepared(boolean canceled) {
            MobileSdkParam mobileSdkParam = new MobileSdkParam(miguOrderInfo.getMg_order_id(),
                    miguOrderInfo.getActivity_id(), miguOrderInfo.getMobile());
            Logger.d(TAG, mobileSdkParam.toString());
            mobileSdkPresenter.submitCancel(mobileSdkParam);
        }

        @Override
        public void onOrderResult(boolean isSuccess) {
        }

        @Override
        public void onCancelResult(boolean cancelSuccess) {
            if (cancelSuccess) {
                ToastUtils.show("取消订购成功");
            } else {
                ToastUtils.show("取消订购失败");
            }
            hideLoading();
        }
    };

    @Override
    public void onOrderCreated(OrderEntity orderEntity) {
        this.orderEntity = orderEntity;
        mobileSdkPresenter.startOrder("https://service.example/v1/android/migu/h5?v=0001", miguPayCallback);
    }

    @Override
    public void onPhoneBound(String mobilePhone) {
        tvPhone.setText(getString(R.string.bound_phone, mobilePhone));
        this.mobilePhone = mobilePhone;
        PreferenceHelper.getInstance().putString("key_mobile_phone", mobilePhone);
        llMobilePhone.setVisibility(View.VISIBLE);
        llInputPhone.setVisibility(View.GONE);
        hideLoading();
    }

    @Override
    public void closeActivity() {
        experienceCardDialog = null;
        finish();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onOrderStatus(OrderStatus orderStatus, boolean isSuccess) {
        AppConfig.getInstance().setUserInfo(orderStatus.getUser_info());
        EventBus.getInstance().post(new RechargeSuccessEvent());
        hideLoading();
        if (isSuccess) {
            ToastUtils.show("会员已开通");
        } else {
            ToastUtils.show("订购失败，如有疑问请咨询客服");
        }
    }

    @Override
    public void initViews() {
        privacyModels = new PrivacyModel[]{
                new PrivacyModel("用户协议", "《用户协议》", "/v1/client/h5/android/privacy", 0),
                new PrivacyModel("隐私政策", "《隐私政策》", "/v1/client/h5/android/privacy_policy", 0),
                new PrivacyModel("会员服务协议", "《会员服务协议》", "/v1/client/h5/android/vip/policy", 0),
                new PrivacyModel("管理自动续费", "管理自动续费", "/v1/client/h5/android/vip/policy",
                        1)};
        etInputPhone.addTextChangedListener(phoneWatcher);
        etInputCode.addTextChangedListener(codeWatcher);
        mobileSdkPresenter = new MobileSdkPresenter();
        handler.sendEmptyMessageDelayed(MSG_INIT_MOBILE_SDK, 100);
    }

    @Override
    public void onAuthPassed() {
        if (!TextUtils.isEmpty(AppConfig.getInstance().getMobile())) {
            PreferenceHelper.getInstance().putString("key_mobile_phone", AppConfig.getInstance().getMobile());
        }
        // 无会员
        if (!AppConfig.getInstance().isVip()) {
            if (mPresenter != null && rechargeEntity != null && AppConfig.getInstance().isMobileCarrier()) {
                mPresenter.createOrder(mobilePhone);
            } else {
                showDefaultState();
            }
        } else {
            hideLoading();
        }
    }

    @Override
    public void onClick() {
        Logger.d(TAG, "点击管理自动续费");
        if (!AppConfig.getInstance().isLogin()) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.manageAutoRenew();
        }
    }

    @Override
    public void hideLoading() {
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

    @Override
    public void onPayFailed() {
        ToastUtils.show("订单支付失败");
        hideLoading();
    }

    @Override
    public void onError(String msg) {
        hideLoading();
    }

    @Override
    public void requestPay(String orderNo, String payMethod) {
        if (mPresenter != null) {
            mPresenter.pay(orderNo, payMethod);
        }
    }

    @Override
    public void onPayUnavailable(String payMethod, String orderNo) {
        showDefaultState();
    }

    public void exitPage() {
        finish();
    }

    @Override
    public void showDefaultState() {
        hideLoading();
        llMobilePhone.setVisibility(View.GONE);
        llInputPhone.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
        tvRechargeTitle.setVisibility(View.VISIBLE);
        btnOpenVip.setVisibility(View.VISIBLE);
        if (rechargeEntity != null) {
            tvRechargeTitle.setText(rechargeEntity.getLongDesc());
        }
        btnOpenVip.setEnabled(true);
        btnOpenVip.setBackgroundResource(R.drawable.bg_btn_open_vip);
        RechargeConfig config = packageEntity != null ? packageEntity.getConfig() : null;
        String btnText = config == null ? getString(R.string.open_vip) : config.getAct_btn_txt();
        btnOpenVip.setText(btnText);
    }

    @Override
    public void refreshState() {
        refreshLayout();
    }

    @Override
    public void showMessage(@NonNull String url) {
        Preconditions.checkNotNull(url);
        ActivityStarter.showMessage(url);
    }

    /**
     * 显示体验卡优惠弹出框
     *
     * @return Return True to show, false otherwise
     */
    public boolean showExperienceDialog() {
        boolean show;
        if (AppConfig.getInstance().isVip() || AppConfig.getInstance().getPayCount() > 0) {
            show = false;
        } else {
            if (packageEntity == null || packageEntity.getDiscount_list() == null || packageEntity.getDiscount_list().isEmpty()) {
                show = false;
            } else {
                int showCount = PreferenceHelper.getInstance().getInt("key_experience_dialog_show_count", 0);
                // 是否需要显示弹出框
                if (showCount < packageEntity.getDiscount_show_times()) {
                    // The dialog is reused between calls until onPause or closeActivity clears it,
                    // and it always offers the first discount entry.
                    if (experienceCardDialog == null) {
                        ExperienceCardEntity entity = packageEntity.getDiscount_list().get(0);
                        experienceCardDialog = new ExperienceCardDialog(this, this, entity);
                    }
                    show = true;
                    PreferenceHelper.getInstance().putInt("key_experience_dialog_show_count", showCount + 1);
                    experienceCardDialog.show();
                } else {
                    show = false;
                }
            }
        }
        return show;
    }

    @Override
    public void resetVerifyButton() {
        if (isFinishing()) {
            return;
        }
        tvGetVerify.setText("重新获取");
        tvGetVerify.setTextColor(codeColor);
        tvGetVerify.setEnabled(true);
    }

    @Override
    public void onRechargeFail() {
        hideLoading();
        showDefaultState();
    }

    @Override
    public void onPackageLoaded(PackageEntity entity) {
        hideLoading();
        packageEntity = entity;
        if (entity == null) {
            return;
        }
        List<RechargeEntity> list = entity.getList();
        if (list != null && !list.isEmpty()) {
            rechargeEntity = list.get(0);
        }
        RechargeConfig config = packageEntity.getConfig();
        // The config's recharge_desc takes priority over the package's own description.
        String message = config == null ? entity.getDesc() : config.getRecharge_desc();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        // Each keyword is compiled as a regular expression, and every match gets its own link
        // span. For example, a text that names the privacy policy twice gets two spans with the
        // same title and path. SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing if text is
        // inserted at their edges.
        for (PrivacyModel model : privacyModels) {
            Pattern compile = Pattern.compile(model.keyword);
            Matcher matcher = compile.matcher(spannableStringBuilder);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                if (model.type == 1) {
                    spannableStringBuilder
                            .setSpan(new LinkSpan(model.title, model.value, Color.parseColor("#7AA3D0"), this)
                                    , start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableStringBuilder.setSpan(new LinkSpan(model.title, model.value, Color.parseColor("#7AA3D0")),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        tvReminder.setText(spannableStringBuilder);
        // LinkMovementMethod is needed for taps on the spans to reach them; without it the links
        // only change the colour.
        tvReminder.setMovementMethod(LinkMovementMethod.getInstance());
        refreshLayout();
    }

    @Override
    public void onBackPressed() {
        if (showExperienceDialog()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        jsLoader.clearCache(true);
        jsLoader.removeAllViews();
        jsLoader.destroy();
        super.onDestroy();
        MobileSdkManager.getInstance().release();
    }

    @Override
    public void onPause() {
        JoinPoint joinPoint = Factory.makeJP(onPauseJoinPoint, this, this);
        try {
            super.onPause();
            if (experienceCardDialog != null) {
                experienceCardDialog.dismiss();
                experienceCardDialog = null;
            }
        } finally {
            TraceAspect.aspectOf().onActivityOnPause(joinPoint);
        }
    }

    @Override
    protected void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumeJoinPoint, this, this);
        try {
            super.onResume();
        } finally {
            TraceAspect.aspectOf().onActivityOnResume(joinPoint);
        }
    }

    /**
     * Enables the get-code label only when the input has exactly 11 characters; it is dimmed to
     * half alpha otherwise. Full number validation happens later, on click.
     */
    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = s.toString();
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                tvGetVerify.setEnabled(false);
                tvGetVerify.setAlpha(0.5f);
            } else {
                tvGetVerify.setEnabled(true);
                tvGetVerify.setAlpha(1.0f);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Enables confirm only at exactly 4 characters. Clearing the code field when it is revealed
     * fires this watcher, so confirm starts out disabled.
     */
    TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String code = s.toString();
            if (TextUtils.isEmpty(code) || code.length() != 4) {
                btnConfirm.setAlpha(0.5f);
                btnConfirm.setEnabled(false);
            } else {
                btnConfirm.setAlpha(1.0f);
                btnConfirm.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(initDataJoinPoint, this, this, savedInstanceState);
        try {
            TraceAspect.aspectOf().beforeActivityOnInit(joinPoint);
            Analytics.track("recharge_enter");
            if (mPresenter != null) {
                mPresenter.loadPackages();
            }
        } finally {
            TraceAspect.aspectOf().onActivityOnInit(joinPoint);
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_open_vip, R.id.iv_feedback, R.id.btn_confirm, R.id.tv_phone_change,
            R.id.tv_get_verify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Confirm behaves differently depending on which phone row is visible. With the
            // bound-number row, a logged-out user logs in with that number, a VIP does nothing,
            // and anyone else either creates a carrier order or goes to the pay screen. With the
            // input row, the first tap validates the number, reveals the code field and requests a
            // code; the next tap logs in with the entered code.
            case R.id.btn_confirm:
                Map<String, Object> params = new HashMap<>();
                params.put("operator", AppConfig.getInstance().isMobileCarrier() ? "移动" : "其他");
                params.put("isVip", AppConfig.getInstance().isVip() ? "Y" : "N");
                Analytics.onEvent("recharge_confirm", params);
                if (llMobilePhone.getVisibility() == View.VISIBLE) {
                    if (!AppConfig.getInstance().isLogin()) {
                        showLoading();
                        if (mPresenter != null) {
                            mPresenter.loginByPhone(mobilePhone);
                        }
                        return;
                    }
                    if (AppConfig.getInstance().isVip()) {
                        return;
                    }
                    if (mPresenter != null && rechargeEntity != null && AppConfig.getInstance().isMobileCarrier()) {
                        showLoading();
                        mPresenter.createOrder(mobilePhone);
                    } else {
                        startRechargePay();
                    }
                    break;
                } else if (llInputPhone.getVisibility() == View.VISIBLE) {
                    String phone = etInputPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.show(R.string.emobile_phone);
                        return;
                    }
                    boolean match = CheckUtils.isPhoneNumber(phone);
                    if (!match) {
                        ToastUtils.show(R.string.error_phone_format);
                        return;
                    }
                    // The code row being hidden marks the first tap; after it becomes visible,
                    // later taps take the login branch.
                    if (llInputCode.getVisibility() == View.GONE) {
                        llInputCode.setVisibility(View.VISIBLE);
                        etInputCode.setText("");
                        etInputCode.requestFocus();
                        etInputCode.setCursorVisible(true);
                        showInputMethod(etInputCode);
                        // 点击"获取验证码"
                        if (mPresenter != null) {
                            mPresenter.sendVerifyCode(phone);
                        }
                    } else {
                        String code = etInputCode.getText().toString();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtils.show(R.string.boundPhone);
                            return;
                        }
                        if (mPresenter != null) {
                            // 点击"登录"
                            showLoading();
                            mPresenter.loginByCode(phone, code);
                        }
                        break;
                    }
                }
                break;
            case R.id.tv_phone_change:
                // Swaps the bound-number row for the input row, clears the input and scrolls down
                // a fixed amount so the field is on screen before focus and the keyboard arrive.
                llMobilePhone.setVisibility(View.GONE);
                llInputPhone.setVisibility(View.VISIBLE);
                etInputPhone.setText("");
                scrollView.scrollTo(0, 200);
                etInputPhone.requestFocus();
                etInputPhone.setCursorVisible(true);
                showInputMethod(etInputPhone);
                break;
            case R.id.btn_open_vip:
                // Both the package and its first entry must exist before the pay screen opens;
                // each gets its own toast when missing.
                if (packageEntity == null) {
                    ToastUtils.show("套餐信息获取失败");
                    return;
                }
                if (rechargeEntity == null) {
                    ToastUtils.show("请选择支付套餐");
                    return;
                }
                Map<String, Object> openParams = new HashMap<>();
                openParams.put("name", rechargeEntity.getName());
                openParams.put("price", rechargeEntity.getFinalMoney());
                openParams.put("isLogin", AppConfig.getInstance().isLogin() ? "已登录" : "未登录");
                Analytics.onEvent("recharge_open", openParams);
                startRechargePay();
                break;
            case R.id.iv_feedback:
                launchActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.iv_back:
                // A visible discount dialog is dismissed and the page closes immediately, without
                // another showExperienceDialog check. Otherwise the dialog may be shown once more,
                // and only when it isn't does the page exit.
                if (experienceCardDialog != null && experienceCardDialog.isShowing()) {
                    experienceCardDialog.dismiss();
                    finish();
                    return;
                } else if (showExperienceDialog()) {
                    return;
                }
                exitPage();
                break;
            case R.id.tv_get_verify:
                // Same checks as the confirm path, but it always requests a code and leaves the
                // code row's visibility unchanged.
                String phone = etInputPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(R.string.emobile_phone);
                    return;
                }
                boolean match = CheckUtils.isPhoneNumber(phone);
                if (!match) {
                    ToastUtils.show(R.string.error_phone_format);
                    return;
                }
                etInputCode.setText("");
                etInputCode.requestFocus();
                etInputCode.setCursorVisible(true);
                showInputMethod(etInputCode);
                // 点击"获取验证码"
                if (mPresenter != null) {
                    mPresenter.sendVerifyCode(phone);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateCountdown(long millisUntilFinished) {
        if (isFinishing()) {
            return;
        }
        tvGetVerify.setEnabled(false);
        tvGetVerify.setTextColor(codeColor);
        String format = (millisUntilFinished / 1000) + "s";
        Spannable spannable = new SpannableString(format);
        spannable.setSpan(new ForegroundColorSpan(codeColor), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvGetVerify.setText(spannable);
    }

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
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        RechargeComponent.Builder builder = DaggerRechargeComponent.builder();
        builder.appComponent(appComponent);
        builder.view(this);
        builder.build().inject(this);
    }

    /**
     * Static join point parts that initData, onResume and onPause pass to TraceAspect; they are
     * built once when the class loads.
     */
    private static JoinPoint.StaticPart initDataJoinPoint;
    private static JoinPoint.StaticPart onResumeJoinPoint;
    private static JoinPoint.StaticPart onPauseJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each join point describes one method (modifier code, name, owning class, parameter type,
        // parameter name and return type) for the trace aspect to report.
        Factory factory = new Factory("RechargeActivity.java", RechargeActivity.class);
        initDataJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "initData", "com.melronia.fsn.ui.activity.RechargeActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 185);
        onResumeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume", "com.melronia.fsn.ui.activity.RechargeActivity", "", "", "", "void"), 511);
        onPauseJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.melronia.fsn.ui.activity.RechargeActivity", "", "", "", "void"), 516);
    }
}
