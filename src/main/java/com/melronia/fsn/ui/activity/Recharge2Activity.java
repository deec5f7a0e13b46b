/*
 * Runs a recharge screen that lists recharge packages in a two-column grid and ends the list with
 * a footer row holding the payment-method choice and the agreement text. The user picks a package,
 * and the button asks the presenter to create an order. onOrderCreated then hands the order to one
 * of four payment paths: Alipay, a redirect URL, a WeChat payment, or a WeChat contract request.
 * Payment outcomes go to the shared MessageHandler, and handleMessage shows errors, opens the
 * result screen, or queries the order. selectedIndex, payType and order are shared between the
 * list binders, the click handler and those callbacks.
 */
package com.melronia.fsn.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.di.component.DaggerRecharge2Component;
import com.melronia.fsn.di.component.Recharge2Component;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.pay.PayResult;
import com.melronia.fsn.callback.ClickCallback;
import com.melronia.fsn.contract.view.RechargeView;
import com.melronia.fsn.enums.PayTypeEnum;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.MessageHandler;
import com.melronia.fsn.util.ThreadUtils;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.entity.PackageEntity;
import com.melronia.fsn.mvp.model.entity.PrivacyModel;
import com.melronia.fsn.mvp.model.entity.RechargeConfig;
import com.melronia.fsn.mvp.model.entity.RechargeEntity;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.entity.WXOrderEntity;
import com.melronia.fsn.mvp.presenter.Recharge2Presenter;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.velnodex.base.view.multitype.MultiTypeHelper;
import com.velnodex.base.view.multitype.TypeLinker;
import com.velnodex.base.view.multitype.binder.ItemBinder;
import com.velnodex.base.view.multitype.binder.ItemViewHolder;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melronia.fsn.widget.LinkSpan;

import arms.core.di.component.AppComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jessyan.autosize.utils.ScreenUtils;

/**
 * Receives the presenter's callbacks as a RechargeView and receives the handler's messages as its
 * HandlerCallback.
 */
public class Recharge2Activity extends BaseActivity<Recharge2Presenter> implements RechargeView, MessageHandler.HandlerCallback {
    @BindView(R.id.btnRecharge)
    TextView btnRecharge;
    @BindView(R.id.llNotifyUnEnough)
    ViewGroup llNotifyUnEnough;
    @BindView(R.id.tvAccountRemain)
    TextView tvAccountRemain;
    @BindView(R.id.rvRecharge)
    RecyclerView rvRecharge;
    MultiTypeHelper adapter;
    /**
     * Every payment result goes through this handler by message code: 4357 for an error, 4358 for
     * success, 4359 to create the order again, 4360 to query the order.
     */
    private final MessageHandler handler = new MessageHandler(this);
    private LoadingDialog loadingDialog;

    /**
     * Adapter position of the chosen package; -1 means none is chosen.
     */
    private int selectedIndex = -1;

    /**
     * The current choice from the footer radio group, sent with createOrder. Each footer bind
     * overwrites it with defaultPayType.
     */
    private PayTypeEnum payType = PayTypeEnum.微信;
    /**
     * Derived from the chosen package's pay type string in showSelectedRecharge.
     */
    private PayTypeEnum defaultPayType = PayTypeEnum.微信;
    /**
     * Captured from selectedIndex when the pay button is clicked. It is reused by message 4359.
     */
    private RechargeEntity selectedRecharge = null;
    /**
     * Set by onOrderCreated. Its order id is used by the success and query messages.
     */
    private OrderEntity order;
    /**
     * Kept for the footer binder, which builds the agreement text from it.
     */
    private PackageEntity packageEntity;

    /**
     * Set when the user leaves for an external payment flow, so that onResume polls the order once
     * on return.
     */
    private boolean preEntrustPending;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the component from the app-wide component and this view, then injects into this
        // activity.
        Recharge2Component.Builder rechargeBuilder = DaggerRecharge2Component.builder();
        rechargeBuilder.appComponent(appComponent);
        rechargeBuilder.view(this);
        rechargeBuilder.build().inject(this);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        RechargeView.super.launchActivity(intent);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_recharge_2;
    }

    /**
     * 微信支付
     */
    private IWXAPI wxApi;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The recycler view is set up before loadPackages is called, because onPackageLoaded fills
        // the adapter that initRecyclerView creates.
        Analytics.track("recharge_enter");
        showAccountRemain();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        initRecyclerView();

        if (mPresenter != null) {
            mPresenter.loadPackages();
        }
    }

    private void showAccountRemain() {
        // The "show_remain" extra only toggles the low-balance notice. The balance line is filled
        // in either way.
        boolean showAccountRemain = getIntent().getBooleanExtra("show_remain", false);
        llNotifyUnEnough.setVisibility(showAccountRemain ? View.VISIBLE : View.GONE);
        User user = AppConfig.getInstance().getUser();
        // With no user, the balance text keeps its layout value.
        if (user != null) {
            tvAccountRemain.setText(Html.fromHtml("账户余额：<font color = \"#F54949\">"
                    + (user.getGold()) + "</font>薯片+<font color = \"#F54949\">" + user.getCouponCount() + "</font>书券"));
        }
    }

    private void payWithAlipay(String payInfo) {
        // The Alipay call runs through ThreadUtils.runInBackground, and its outcome reaches the
        // screen only through handler messages.
        ThreadUtils.runInBackground(() -> {
            try {
                Analytics.track("recharge_pay_app", "支付宝");
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                PayResult payResult = new PayResult(result);
                payResult.setPayType("支付宝");
                // Only the status "9000" counts as success (message 4358). Any other status goes
                // to onPayError (message 4357). Exceptions are only printed.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    handler.sendEmptyMessage(4358);
                } else {
                    onPayError(payResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void payWithRedirectUrl(String redirectUrl) {
        // Without a login the redirect is dropped silently, and preEntrustPending stays unchanged.
        if (!AppConfig.getInstance().isLogin()) {
            return;
        }
        // Set before leaving, so that onResume starts an order query when the user comes back.
        preEntrustPending = true;
        Intent intent = new Intent();
        intent.setData(Uri.parse(redirectUrl));
        launchActivity(intent);
    }

    /**
     * Updates the pay button and the default pay method for a list position, then rebinds the
     * footer. An invalid index, such as -1 when no package was marked selected, ends in the catch
     * and leaves the button text unchanged.
     */
    private void showSelectedRecharge(int selectedIndex) {
        try {
            RechargeEntity recharge = (RechargeEntity) adapter.getItems().get(selectedIndex);
            // A whole amount shows without decimals, for example 30.0 gives "30". Otherwise the
            // full value shows, for example 29.9 gives "29.9".
            double fraction = recharge.getFinalMoney() - recharge.getFinalMoney().intValue();
            if (fraction > 0) {
                btnRecharge.setText("立即支付： " + recharge.getFinalMoney() + "元");
            } else {
                btnRecharge.setText("立即支付： " + recharge.getFinalMoney().intValue() + "元");
            }
            // A pay type string starting with "2" picks Alipay, for example "21". Anything else
            // picks WeChat, for example "12" or "".
            defaultPayType = recharge.getPayType().indexOf("2") == 0 ? PayTypeEnum.支付宝 : PayTypeEnum.微信;
            int footerPosition = adapter.getItems().size() - 1;
            // The footer is always the last item. Rebinding it checks the new default in the radio
            // group and resets payType to it.
            adapter.notifyItemChanged(footerPosition, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerView() {
        adapter = MultiTypeHelper.with(rvRecharge);
        adapter.setLoadMoreEnabled(false);
        // Packages whose showType is not 1 take one of the two columns. Type-1 packages and the
        // footer take a full row. For example, [type 0, type 0, type 1, footer] gives one row with
        // the first two side by side, then two full rows.
        adapter.setGridLayout(2, new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = Recharge2Activity.this.adapter.getItems().get(position);
                return (item instanceof RechargeEntity && ((RechargeEntity) item).getShowType() != 1) ? 1 : 2;
            }
        });
        adapter.init();
        // showType 1 is bound by PromoRechargeItem (index 1). Every other showType is bound by
        // RechargeItem (index 0).
        adapter.registerMulti(RechargeEntity.class, new TypeLinker<RechargeEntity>() {
            @Override
            public int index(int position, @NonNull RechargeEntity recharge) {
                return recharge.getShowType() == 1 ? 1 : 0;
            }
        }, new RechargeItem(), new PromoRechargeItem());

        // The empty String that onPackageLoaded appends is bound as the footer with this binder.
        adapter.register(String.class, new ItemBinder<String>() {
            @Override
            protected int getItemLayoutId() {
                return R.layout.item_promo_footer;
            }

            // Each entry gives a title, the text to find in the description, a path, and a type.
            // Type 1 gets the LinkSpan constructor that takes a ClickCallback.
            PrivacyModel[] list = new PrivacyModel[]{
                    new PrivacyModel("用户协议", "《用户协议》",
                            "/v1/client/h5/android/privacy", 0),
                    new PrivacyModel("隐私政策", "《隐私政策》",
                            "/v1/client/h5/android/privacy_policy", 0),
                    new PrivacyModel("会员服务协议", "《会员服务协议》",
                            "/v1/client/h5/android/vip/policy", 0),
                    new PrivacyModel("管理自动续费", "管理自动续费",
                            "/v1/client/h5/android/vip/policy", 1),
            };

            @Override
            protected void onBind(ItemViewHolder holder, String item, int position, List<Object> payloads) {
                RadioGroup rgPayType = holder.getView(R.id.rgPayType);
                // The check happens before this bind's listener is set, and payType is assigned
                // directly, so the field matches the radio group after every bind.
                if (defaultPayType != null) {
                    rgPayType.check(defaultPayType == PayTypeEnum.微信 ?
                            R.id.rbWechat : R.id.rbAlipay);
                    payType = defaultPayType;
                }

                rgPayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rbWechat)
                            payType = PayTypeEnum.微信;
                        else
                            payType = PayTypeEnum.支付宝;
                    }

                });
                TextView tvAgreement = holder.getView(R.id.tvAgreement);

                // Posted so that the position and height are read after layout. The value is used
                // as the top margin of tvAgreement. For example, a screen height of 2000, y 1500
                // and height 90 give 2000 - 1500 - 60 = 440.
                rgPayType.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        rgPayType.getLocationInWindow(location);
                        int screenHeight = ScreenUtils.getScreenSize(AppConfig.getInstance().getContext())[1];
                        int bottomMargin = screenHeight - location[1] - rgPayType.getHeight() * 2 / 3;

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvAgreement.getLayoutParams();
                        layoutParams.setMargins(0, bottomMargin, 0, 0);
                        tvAgreement.setLayoutParams(layoutParams);
                    }
                });

                // Until the package data arrives, the agreement text keeps its layout value.
                if (packageEntity != null) {
                    RechargeConfig rechargeConfig = packageEntity.getConfig();
                    // The description comes from the config's recharge_desc when a config exists,
                    // otherwise from the package's own description.
                    String desc = rechargeConfig == null ? packageEntity.getDesc() :
                            rechargeConfig.getRecharge_desc();
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(desc);

                    for (PrivacyModel model : list) {
                        // Each keyword is used as a regex pattern, and every match in the
                        // description gets its own link span.
                        Pattern keywordPattern = Pattern.compile(model.keyword);
                        Matcher keywordMatcher = keywordPattern.matcher(stringBuilder);
                        while (keywordMatcher.find()) {
                            int spanStartIndex = keywordMatcher.start();
                            int spanStopIndex = keywordMatcher.end();
                            if (model.type == 1) {
                                LinkSpan clickSpan = new LinkSpan(model.title, model.value,
                                        Color.parseColor("#7AA3D0"), new ClickCallback() {
                                    @Override
                                    public void onClick() {
                                    }
                                });
                                stringBuilder.setSpan(clickSpan, spanStartIndex, spanStopIndex,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                LinkSpan clickSpan = new LinkSpan(model.title, model.value,
                                        Color.parseColor("#7AA3D0"));
                                stringBuilder.setSpan(clickSpan, spanStartIndex, spanStopIndex,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                        }
                    }

                    tvAgreement.setText(stringBuilder);
                    // LinkMovementMethod lets the spans in the TextView receive taps.
                    tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    /**
     * Binds the standard package cell, which takes one grid column.
     */
    class RechargeItem extends ItemBinder<RechargeEntity> {

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_promo_recharge;
        }

        @Override
        protected void onBind(ItemViewHolder holder, RechargeEntity item, int position, List<Object> payloads) {
            View background = holder.getView(R.id.clRechargeContainer);
            TextView tvFinalMoney = holder.getView(R.id.tvFinalMoney);
            TextView tvDesc = holder.getView(R.id.tvDesc);
            TextView tvLongDesc = holder.getView(R.id.tvLongDesc);
            TextView tvGiveDesc = holder.getView(R.id.tvGiveDesc);

            // The border shows selection by comparing against the shared selectedIndex.
            // selectRechargeItem rebinds both affected cells.
            background.setBackgroundResource(position == selectedIndex ? R.drawable.shap_recharge_border_selected
                    : R.drawable.shap_recharge_border_normal);
            // The amount here is cut to an integer, so 29.9 shows as "29". The promo cell keeps
            // the fraction.
            tvFinalMoney.setText(String.valueOf(item.getFinalMoney().intValue()));
            tvDesc.setText(item.getDesc());
            tvLongDesc.setText(item.getLongDesc());
            tvGiveDesc.setText(item.getGiveDesc());
            // An empty or null gift description hides its view. Otherwise the view is shown again,
            // because recycled holders may have hidden it.
            if (TextUtils.isEmpty(item.getGiveDesc())) {
                tvGiveDesc.setVisibility(View.GONE);
                return;
            }
            tvGiveDesc.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onItemClick(View view, int position, RechargeEntity model) {
            super.onItemClick(view, position, model);
            selectRechargeItem(position);
        }
    }

    /**
     * Clicking the package that is already chosen does nothing. Otherwise both the old and the new
     * cell are rebound with payload 0, and the button and footer are updated.
     */
    private void selectRechargeItem(int position) {
        int oldSelectedIndex = selectedIndex;
        if (position != oldSelectedIndex) {
            selectedIndex = position;
            adapter.notifyItemChanged(oldSelectedIndex, 0);
            adapter.notifyItemChanged(selectedIndex, 0);
            showSelectedRecharge(position);
        }
    }

    /**
     * Binds the promotional package cell, which spans both columns. It shows a struck-through
     * original price when the item asks for it.
     */
    class PromoRechargeItem extends ItemBinder<RechargeEntity> {

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_promo_recharge_more;
        }

        @Override
        protected void onBind(ItemViewHolder holder, RechargeEntity item, int position, List<Object> payloads) {
            View background = holder.getView(R.id.clRechargeContainer);
            background.setBackgroundResource(position == selectedIndex ? R.drawable.shap_recharge_border_selected
                    : R.drawable.shap_recharge_border_normal);

            TextView tvNormalMoney = holder.getView(R.id.tvNormalMoney);
            tvNormalMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvNormalMoney.setText(String.valueOf(item.getNormalMoney().intValue()));
            tvNormalMoney.setVisibility(item.getShowNormalMoney() ? View.VISIBLE : View.GONE);
            TextView tvDesc = holder.getView(R.id.tvMoreDesc);
            tvDesc.setText(item.getDesc());
            TextView tvGiveDesc = holder.getView(R.id.tvMoreGiveDesc);
            tvGiveDesc.setText(item.getGiveDesc());
            TextView tvFinalMoney = holder.getView(R.id.tvMoreFinalMoney);
            // The same fraction check as the pay button: 30.0 shows "30", 29.5 shows "29.5".
            double fraction = item.getFinalMoney() - item.getFinalMoney().intValue();
            if (fraction > 0) {
                tvFinalMoney.setText(String.valueOf(item.getFinalMoney()));
            } else {
                tvFinalMoney.setText(String.valueOf(item.getFinalMoney().intValue()));
            }
            TextView tvLongDesc = holder.getView(R.id.tvMoreLongDesc);
            tvLongDesc.setText(item.getLongDesc());
        }

        @Override
        protected void onItemClick(View view, int position, RechargeEntity model) {
            super.onItemClick(view, position, model);
            selectRechargeItem(position);
        }
    }

    @OnClick({R.id.ivBack, R.id.btnRecharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                closeActivity();
                break;
            case R.id.btnRecharge:
                // Takes the item at selectedIndex only if the index lies within the list.
                // Otherwise selectedRecharge keeps its earlier value, which may be null.
                if (adapter.getItems().size() > selectedIndex && selectedIndex > -1) {
                    Object item = adapter.getItems().get(selectedIndex);
                    if (item instanceof RechargeEntity) {
                        selectedRecharge = (RechargeEntity) item;
                    }
                }
                if (selectedRecharge == null) {
                    ToastUtils.show("套餐信息获取失败");
                    return;
                }

                if (payType == null) {
                    ToastUtils.show("请选择支付方式");
                    return;
                }
                submitPayment();
                break;
        }
    }

    /**
     * The WeChat install check blocks only the WeChat method. The order result comes back through
     * onOrderCreated.
     */
    private void submitPayment() {
        if (!wxApi.isWXAppInstalled() &&
                payType == PayTypeEnum.微信) {
            ToastUtils.show("微信未安装，无法使用微信支付");
            return;
        }
        mPresenter.createOrder(selectedRecharge.getCode(), payType.getValue());
    }

    public void dismissLoading() {
        try {
            // A finishing activity skips the dismiss. Any exception from dismiss is only printed.
            if (isFinishing()) return;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused, and show is skipped while it is already visible.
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

    @Override
    public void refreshView() {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity started finishing are ignored.
        if (isFinishing()) return;
        switch (msg.what) {
            case 4357:
                PayResult payResult = (PayResult) msg.obj;
                if (payResult != null) {
                    Analytics.track("recharge_pay_error", payResult.getResult(),
                            payResult.getResultStatus(), payResult.getPayType());
                    ToastUtils.show(payResult.getMemo());
                }
                break;
            case 4358:
                // Without a stored order the success message only shows a toast, and the screen
                // stays open.
                if (order == null) {
                    ToastUtils.show("订单信息异常，请联系管理员");
                    return;
                }
                Intent intent = new Intent(this, RechargeResultActivity.class);
                intent.putExtra("order_id", order.getOrder_id());
                launchActivity(intent);
                finish();
                break;
            case 4359:
                // Creates the order again with the last captured package and pay method, if all
                // three values are present.
                if (mPresenter != null && selectedRecharge != null && this.payType != null) {
                    mPresenter.createOrder(selectedRecharge.getCode(), this.payType.getValue());
                }
                break;
            case 4360:
                // Runs 3000 ms after the return in onResume. It asks the presenter for the state
                // of the stored order.
                if (mPresenter != null) {
                    mPresenter.queryOrder(order.getOrder_id());
                }
                break;
        }
    }

    @Override
    public void onRechargeSuccess() {
        handler.sendEmptyMessage(4358);
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Tries the payment paths in a fixed order: Alipay, when chosen and an Alipay body exists,
     * then a redirect URL, then a WeChat body, then a pre-entrust id. When a redirect URL is
     * present it wins over WeChat even if Alipay was chosen but has no body. An order with none of
     * these starts nothing.
     */
    @Override
    public void onOrderCreated(OrderEntity order) {
        this.order = order;
        final boolean useAlipay = payType == PayTypeEnum.支付宝;
        if (useAlipay && !TextUtils.isEmpty(order.getAli_body())) {
            payWithAlipay(order.getAli_body());
        } else if (order.getRedirect_url() != null) {
            payWithRedirectUrl(order.getRedirect_url());
        } else if (order.getWx_body() != null) {
            payWithWechat(order.getWx_body());
        } else if (!TextUtils.isEmpty(order.getPre_entrust_id())) {
            payWithWechatContract(order.getPre_entrust_id());
        }
    }

    /**
     * Sends a WXOpenBusinessWebview request with the pre-entrust id in its query map. It sets
     * preEntrustPending so that returning to this screen polls the order.
     */
    private void payWithWechatContract(String preEntrustId) {
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 12;
        HashMap<String, String> map = new HashMap<>(1);
        map.put("pre_entrustweb_id", preEntrustId);

        req.queryInfo = map;
        wxApi.sendReq(req);
        preEntrustPending = true;
        Analytics.track("recharge_pay_app", "微信-纯签约");
    }

    private void payWithWechat(WXOrderEntity item) {
        // Copies the server-signed fields of the WeChat order one to one into the PayReq before
        // sending it through the WeChat API.
        PayReq request = new PayReq();
        request.appId = item.getAppid();
        request.partnerId = item.getPartnerid();
        request.prepayId = item.getPrepayid();
        request.packageValue = item.getPackageX();
        request.nonceStr = item.getNoncestr();
        request.timeStamp = item.getTimestamp();
        request.sign = item.getSign();
        wxApi.sendReq(request);
        Analytics.track("recharge_pay_app", "微信");
    }

    @Override
    public void onPaySuccess() {
        handler.sendEmptyMessage(4358);
    }

    /**
     * Wraps the result in message 4357, so the toast and tracking run in handleMessage even when
     * the call comes from the Alipay background thread.
     */
    @Override
    public void onPayError(PayResult result) {
        Message message = new Message();
        message.what = 4357;
        message.obj = result;
        handler.sendMessage(message);
    }

    @Override
    public void onPackageLoaded(PackageEntity item) {
        this.packageEntity = item;
        if (item == null) return;
        if (item.getList() == null || item.getList().isEmpty()) return;
        List<Object> items = new ArrayList<>();
        for (RechargeEntity model : item.getList()) {
            // If several packages are marked selected, the last one wins, because each match
            // overwrites the index.
            if (model.getSelected()) {
                selectedIndex = items.size();
            }
            items.add(model);
        }
        // The footer goes last, so showSelectedRecharge finds it at size - 1. For example, three
        // packages with the second selected give [p0, p1, p2, ""], a selectedIndex of 1 and the
        // footer at 3.
        items.add("");
        adapter.setItems(items, true, true);
        showSelectedRecharge(selectedIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("isPreEntrust", "============isPreEntrust================" + preEntrustPending + "     " + order);
        // The flag is cleared before polling, so only the first resume after a payment redirect or
        // contract request starts a delayed order query.
        if (preEntrustPending && order != null) {
            preEntrustPending = false;
            showLoading();
            handler.sendEmptyMessageDelayed(4360, 3000);
        }
    }
}
