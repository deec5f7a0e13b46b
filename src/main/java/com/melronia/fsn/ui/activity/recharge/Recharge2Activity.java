/*
 * Lists recharge packages in a grid, tracks the chosen package and pay method, and starts payment
 * through Alipay, the WeChat SDK, a WeChat entrust sign-up or a redirect URL, picked by which
 * fields the created order carries. Presenter callbacks and the Alipay worker post numeric codes
 * to the shared MessageHandler, and handleMessage turns each into a result screen, a toast, an
 * order query or an order creation. The package binders, the footer binder and the pay button
 * share selectedIndex, payTypes and payType. After a redirect or entrust flow, preEntrustPending
 * makes onResume poll the order until onRechargeSuccess clears it.
 */
package com.melronia.fsn.ui.activity.recharge;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import arms.core.di.component.AppComponent;

import com.alipay.sdk.app.PayTask;
import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.view.RechargeView;
import com.melronia.fsn.di.component.DaggerRecharge2Component;
import com.melronia.fsn.enums.PayTypeEnum;
import com.melronia.fsn.callback.ClickCallback;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.entity.PackageEntity;
import com.melronia.fsn.mvp.model.entity.PrivacyModel;
import com.melronia.fsn.mvp.model.entity.RechargeConfig;
import com.melronia.fsn.mvp.model.entity.RechargeEntity;
import com.melronia.fsn.mvp.model.entity.WXOrderEntity;
import com.melronia.fsn.mvp.presenter.Recharge2Presenter;
import com.melronia.fsn.pay.PayResult;
import com.melronia.fsn.ui.activity.RechargeResultActivity;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.MessageHandler;
import com.melronia.fsn.util.ThreadUtils;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.widget.LinkSpan;
import com.velnodex.base.view.multitype.MultiTypeHelper;
import com.velnodex.base.view.multitype.binder.ItemViewHolder;
import com.velnodex.base.view.multitype.binder.ItemBinder;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jessyan.autosize.utils.ScreenUtils;

public class Recharge2Activity extends BaseActivity<Recharge2Presenter> implements RechargeView, MessageHandler.HandlerCallback{

    /**
     * Receives the codes posted by onPaySuccess, onPayError, onRechargeSuccess, onResume and the
     * Alipay worker thread; handleMessage is its callback.
     */
    private final MessageHandler handler = new MessageHandler(this);
    @BindView(R.id.rv_recharge)
    RecyclerView rvRecharge;
    @BindView(R.id.btn_recharge)
    TextView btnRecharge;

    MultiTypeHelper adapter;
    private LoadingDialog loadingDialog;
    /**
     * Adapter position of the chosen package, or -1 before any is chosen; since packages come
     * first in the item list, it is also their index in the package list.
     */
    private int selectedIndex = -1;
    boolean showRemain;
    /**
     * Set by onOrderCreated; its order id goes to the result screen on success and to the delayed
     * order query.
     */
    private OrderEntity orderEntity;
    private IWXAPI wxApi;
    /**
     * Holds until the footer binds; the footer then resets it to the first allowed type, and the
     * radio listener changes it when the user picks another.
     */
    private PayTypeEnum payType = PayTypeEnum.微信;
    /**
     * Rebuilt from the selected package by updateSelectedRecharge; the footer uses it to show or
     * hide each radio button and to pick the default.
     */
    private List<PayTypeEnum> payTypes = new ArrayList<>();
    private PackageEntity packageEntity;
    private RechargeEntity selectedRecharge = null;
    /**
     * Set when the user leaves for a redirect URL or the WeChat entrust page and cleared only by
     * onRechargeSuccess; while set, every onResume schedules another order query.
     */
    private boolean preEntrustPending;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_recharge2;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerRecharge2Component.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void launchActivity(Intent intent) {
        RechargeView.super.launchActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Analytics.onEvent("recharge_enter");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The list and its adapter are built before loadPackages is called, so onPackageLoaded has
        // an adapter to fill.
        setupRechargeList();
        Analytics.onEvent("recharge_enter");
        if (mPresenter != null) {
            mPresenter.loadPackages();
        }
        new Bundle().putBoolean("show_remain", showRemain);
    }

    @Override
    public void handleMessage(Message msg) {
        // Delayed messages such as the 3000 ms order query can arrive after finish(); they are
        // dropped here.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 4358: // 支付成功
                // The result screen needs the order id, so success without a created order only
                // shows a toast.
                if (orderEntity == null) {
                    ToastUtils.show("订单信息异常，请联系管理员");
                    return;
                }
                Intent intent = new Intent(Recharge2Activity.this, RechargeResultActivity.class);
                intent.putExtra("order_id", orderEntity.getOrder_id());
                intent.putExtra("show_remain", showRemain);

                // Finishing after the launch means going back from the result screen skips this
                // screen.
                Recharge2Activity.this.launchActivity(intent);
                finish();
                break;
            case 4357: // 支付失败
                // The payload is the PayResult from onPayError; a null payload is skipped with no
                // toast and no event.
                PayResult payResult = (PayResult) msg.obj;
                if (payResult != null) {
                    Analytics.onEvent("recharge_pay_error", payResult.getPayType(), payResult.getResultStatus(), payResult.getResult());
                    ToastUtils.show(payResult.getMemo());
                }
                break;
            case 4360: // 查询订单状态
                if (mPresenter != null) {
                    mPresenter.queryOrder(orderEntity.getOrder_id());
                }
                break;
            case 4359: // 创建订单
                // Creating an order needs both a package and a pay type; if either is missing, the
                // message is ignored.
                if (mPresenter != null && selectedRecharge != null && payType != null) {
                    mPresenter.createOrder(selectedRecharge.getCode(), payType.getValue());
                }
                break;
        }
    }

    @Override
    public void onPackageLoaded(PackageEntity packageEntity) {
        // Stored before the null check so the footer binder also sees null and skips the
        // description.
        this.packageEntity = packageEntity;
        if (packageEntity == null) {
            return;
        }

        if (packageEntity.getList() != null && !packageEntity.getList().isEmpty()) {

            List<Object> array = new ArrayList<>();
            for (RechargeEntity rechargeEntity : packageEntity.getList()) {
                // When several packages are flagged selected, the last one wins because each match
                // overwrites selectedIndex; if none is flagged, selectedIndex keeps its old value.
                if (rechargeEntity.getSelected()) {
                    selectedIndex = array.size();
                }
                array.add(rechargeEntity);
            }
            // The trailing empty string is the footer item, drawn by the String binder with the
            // pay options and description; it sits at size() - 1, the position
            // updateSelectedRecharge refreshes.
            array.add("");

            adapter.setItems(array, true, true);
            // With selectedIndex still -1, the lookup there throws and is caught, so the button
            // text and payTypes stay unchanged.
            updateSelectedRecharge(selectedIndex);
        }
    }

    @Override
    public void onOrderCreated(OrderEntity orderEntity) {
        this.orderEntity = orderEntity;
        // Branches are tried in order and only the first that applies runs: Alipay needs both the
        // Alipay pay type and a non-empty body, then redirect URL, then WeChat body, then entrust
        // id; an order with none of these starts nothing.
        if (payType == PayTypeEnum.支付宝 && !TextUtils.isEmpty(orderEntity.getAli_body())) {
            payByAlipay(orderEntity.getAli_body());
        } else if (orderEntity.getRedirect_url() != null) {
            openRedirectUrl(orderEntity.getRedirect_url());
        } else if (orderEntity.getWx_body() != null) {
            payWithWechat(orderEntity.getWx_body());
        } else if (!TextUtils.isEmpty(orderEntity.getPre_entrust_id())) {
            payWithWechatEntrust(orderEntity.getPre_entrust_id());
        }
    }

    @Override
    public void onPaySuccess() {
        // Routed through the handler so the result screen is launched by handleMessage, which
        // checks isFinishing and the order first.
        handler.sendEmptyMessage(4358);
    }

    @Override
    public void onPayError(PayResult result) {
        Message message = new Message();
        message.what = 4357;
        message.obj = result;
        handler.sendMessage(message);
    }

    @Override
    public void onRechargeSuccess() {
        // Clearing the flag stops onResume from scheduling further order queries.
        preEntrustPending = false;
        handler.sendEmptyMessage(4358);
    }

    @Override
    public void onOrderUnpaid() {
        // Only the spinner is closed; no new query is scheduled here, so the next poll waits for
        // the next onResume while preEntrustPending is still set.
        hideLoading();
    }

    @Override
    public void showLoading() {
        // One dialog is created lazily and reused; the isShowing check keeps repeated calls from
        // showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Dismiss is skipped while finishing, and any exception from it is printed rather than
        // thrown, so callbacks arriving during teardown do not crash.
        try {
            if (isFinishing()) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeActivity();
                break;
            case R.id.btn_recharge:
                // The bounds check rejects -1 and out-of-range positions; if the index points at
                // the footer string, the instanceof test fails and selectedRecharge keeps its
                // earlier value.
                if (adapter.getItems().size() > selectedIndex && selectedIndex > -1) {
                    Object o = adapter.getItems().get(selectedIndex);
                    if (o instanceof RechargeEntity) {
                        selectedRecharge = (RechargeEntity) o;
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

    public void closeActivity() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("isPreEntrust", "============isPreEntrust================" + preEntrustPending + "     " + orderEntity);
        // Each resume with a pending redirect or entrust flow shows the spinner and posts the 4360
        // code with a 3000 ms delay, which makes handleMessage query the order.
        if (preEntrustPending && orderEntity != null) {
            showLoading();
            handler.sendEmptyMessageDelayed(4360, 3000);
        }
    }

    private void updateSelectedRecharge(int index) {
        try {
            // The cast throws for the footer item or an invalid index; the catch below swallows
            // it, leaving the button and payTypes untouched.
            RechargeEntity rechargeEntity = (RechargeEntity) adapter.getItems().get(index);
            // Prices with a fraction keep it and whole prices drop the decimal: 9.9 gives 9.9 - 9
            // = 0.9 > 0 and shows 9.9, while 30.0 gives 0 and shows 30.
            if (rechargeEntity.getFinalMoney() - rechargeEntity.getFinalMoney().intValue() > 0) {
                btnRecharge.setText("立即支付： " + rechargeEntity.getFinalMoney() + "元");
            } else {
                btnRecharge.setText("立即支付： " + rechargeEntity.getFinalMoney().intValue() + "元");
            }

            payTypes.clear();
            // The pay type string is comma separated; "2" maps to PayTypeEnum.支付宝 and any other
            // entry to PayTypeEnum.微信, so "1,2" yields both options and "1" only PayTypeEnum.微信.
            String[] types = rechargeEntity.getPayType().split(",");
            for (String type : types) {
                payTypes.add(TextUtils.equals("2", type) ? PayTypeEnum.支付宝 : PayTypeEnum.微信);
            }
            // Rebinding the footer makes it redraw the radio buttons for the new payTypes and
            // reset payType to their first entry.
            adapter.notifyItemChanged(adapter.getItems().size() - 1, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupRechargeList() {
        // Built in a local and stored in the field only at the end; the span lookup reads the
        // field, so it relies on layout running after that assignment.
        MultiTypeHelper adapter = MultiTypeHelper.with(rvRecharge);

        adapter.setLoadMoreEnabled(false);
        adapter.setGridLayout(2, new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In the two-column grid, packages with show type 1 and the footer take the full
                // row; other packages take one of the two columns.
                Object item = Recharge2Activity.this.adapter.getItems().get(position);
                if (item instanceof RechargeEntity) {
                    return ((RechargeEntity) item).getShowType() == 1 ? 2 : 1;
                }
                return 2;
            }
        });
        // The selector below returns index 0, RechargeGridBinder, for any show type other than 1
        // and index 1, RechargeCardBinder, for 1, matching the full-width span given above.
        adapter.init();
        // 套餐列表，按一行两个展示
        adapter.registerMulti(RechargeEntity.class, (position, rechargeEntity) -> rechargeEntity.getShowType() != 1 ? 0 : 1,
                new RechargeGridBinder(), new RechargeCardBinder());

        // Footer binder for the trailing empty string: the pay method radios plus the description
        // with its links.
        adapter.register(String.class, new ItemBinder<String>() {

            // Each keyword is searched for in the description and wrapped in a link span; type 1
            // entries get the span variant that takes a click callback.
            PrivacyModel[] privacyModels = new PrivacyModel[]{
                    new PrivacyModel("用户协议", "《用户协议》", "/v1/client/h5/android/privacy", 0),
                    new PrivacyModel("隐私政策", "《隐私政策》", "/v1/client/h5/android/privacy_policy", 0),
                    new PrivacyModel("会员服务协议", "《会员服务协议》", "/v1/client/h5/android/vip/policy", 0),
                    new PrivacyModel("管理自动续费", "管理自动续费", "/v1/client/h5/android/vip/policy", 1)
            };

            @Override
            protected int getItemLayoutId() {
                return R.layout.item_recharge_footer;
            }

            @Override
            protected void onBind(ItemViewHolder holder, String s, int position, List<Object> payloads) {
                RadioGroup radioGroup = holder.getView(R.id.rg_btn);
                RadioButton rbAlipay = holder.getView(R.id.rb_alipay);
                RadioButton rbWX = holder.getView(R.id.rb_wx);

                // Every bind resets the checked button and payType to the first allowed type, so a
                // package change discards the earlier pay choice; with an empty list both keep
                // their previous state.
                if (!payTypes.isEmpty()) {
                    radioGroup.check(payTypes.get(0) == PayTypeEnum.微信 ? R.id.rb_wx : R.id.rb_alipay);
                    payType = payTypes.get(0);
                }

                rbWX.setVisibility(payTypes.contains(PayTypeEnum.微信) ? View.VISIBLE : View.GONE);
                rbAlipay.setVisibility(payTypes.contains(PayTypeEnum.支付宝) ? View.VISIBLE : View.GONE);

                radioGroup.setOnCheckedChangeListener(((radioGroup1, i) -> {
                    // Any checked id other than rb_wx maps to PayTypeEnum.支付宝.
                    payType = i == R.id.rb_wx ? PayTypeEnum.微信 : PayTypeEnum.支付宝;
                }));

                TextView tvDesc = holder.getView(R.id.tv_desc);

                // 以支付方式选项到屏幕底部的距离作为说明文字的上边距
                radioGroup.post(() -> {
                    // Posting defers the measurement until the group has been laid out, so its
                    // window position and height are real. Example: screen height 2000, group top
                    // 1500, group height 150 gives 2000 - 1500 - 100 = 400 px of top margin.
                    int[] xy = new int[2];
                    radioGroup.getLocationInWindow(xy);
                    int[] screenSize = ScreenUtils.getScreenSize(AppConfig.getInstance().getContext());

                    int height = screenSize[1] - xy[1] - (radioGroup.getHeight() * 2 / 3);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDesc.getLayoutParams();
                    layoutParams.setMargins(0, height, 0, 0);
                    tvDesc.setLayoutParams(layoutParams);
                });

                if (packageEntity != null) {
                    RechargeConfig config = packageEntity.getConfig();
                    // The config's recharge description wins when a config exists; otherwise the
                    // package's own description is used.
                    String descStr = config == null ? packageEntity.getDesc() : config.getRecharge_desc();
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(descStr);
                    for (PrivacyModel privacyModel : privacyModels
                    ) {
                        // The keyword is compiled as a regular expression, so special characters
                        // in it act as pattern syntax; every match gets its own span.
                        Pattern pattern = Pattern.compile(privacyModel.keyword);
                        Matcher matcher = pattern.matcher(spannableString);
                        while (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();

                            if (privacyModel.type == 1) {
                                // type 为 1 的链接带点击回调
                                LinkSpan clickableSpan = new LinkSpan(privacyModel.title, privacyModel.value, Color.parseColor("#7AA3D0"), new ClickCallback() {
                                    @Override
                                    public void onClick() {

                                    }
                                });
                                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                LinkSpan clickableSpan = new LinkSpan(privacyModel.title, privacyModel.value, Color.parseColor("#7AA3D0"));
                                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    tvDesc.setText(spannableString);
                    // Without LinkMovementMethod the spans would render but not respond to taps.
                    tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
        this.adapter = adapter;
    }

    private void selectItem(int position) {
        // Re-selecting the current package does nothing. Both old and new positions are rebound
        // because each binder draws the selected background by comparing its position with
        // selectedIndex.
        if (position != selectedIndex) {
            int lastIndex = selectedIndex;
            selectedIndex = position;
            adapter.notifyItemChanged(lastIndex, 0);
            adapter.notifyItemChanged(selectedIndex, 0);
            updateSelectedRecharge(position);
        }
    }

    /**
     * Only the WeChat path checks for the installed app; Alipay proceeds directly. The order comes
     * back through onOrderCreated, which chooses the pay flow.
     */
    private void submitPayment() {
        // 微信未安装，无法使用微信支付
        if (!wxApi.isWXAppInstalled() && payType == PayTypeEnum.微信) {
            ToastUtils.showLong("微信未安装，无法使用微信支付");
            return;
        }
        mPresenter.createOrder(selectedRecharge.getCode(), payType.getValue());
    }

    private void payByAlipay(final String aliBody) {
        // payV2 blocks until the Alipay flow ends, so it runs on a worker thread and reports back
        // only through the handler, directly or via onPayError.
        ThreadUtils.execute(() -> {
            String tag = "支付宝";
            try {
                Analytics.onEvent("recharge_pay_app", tag);
                final PayTask alipay = new PayTask(activity);
                // 调用支付接口，并且获取支付结果
                final Map<String, String> result = alipay.payV2(aliBody, true);
                PayResult payResult = new PayResult(result);
                payResult.setPayType(tag);
                // Only status "9000" counts as success; every other status is reported as an error
                // with the PayResult attached.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    handler.sendEmptyMessage(4358);
                } else {
                    onPayError(payResult);
                }
            } catch (Exception e) {
                // Exceptions are only printed; no message is posted, so the screen shows neither
                // success nor error.
                e.printStackTrace();
            }
        });

    }

    /**
     * Does nothing unless the user is logged in; the flag is set before leaving so
     * onResume polls on return.
     */
    private void openRedirectUrl(String redirectUrl) {
        if (AppConfig.getInstance().isLogin()) {
            preEntrustPending = true;
            Intent intent = new Intent();
            intent.setData(Uri.parse(redirectUrl));
            launchActivity(intent);
        }
    }

    private void payWithWechat(WXOrderEntity order) {
        // Every field is copied unchanged from the order's WeChat body. Unlike the entrust path,
        // preEntrustPending is not set, so onResume does not poll after this flow.
        PayReq request = new PayReq();
        request.appId = order.getAppid();
        request.partnerId = order.getPartnerid();
        request.prepayId = order.getPrepayid();
        request.packageValue = order.getPackageX();
        request.nonceStr = order.getNoncestr();
        request.timeStamp = order.getTimestamp();
        request.sign = order.getSign();
        wxApi.sendReq(request);
        Analytics.onEvent("recharge_pay_app", "微信");
    }

    private void payWithWechatEntrust(String preEntrustId) {
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        // businessType 12 为纯签约
        req.businessType = 12;
        HashMap<String, String> queryInfo = new HashMap<>(1);
        queryInfo.put("pre_entrustweb_id", preEntrustId);
        req.queryInfo = queryInfo;
        wxApi.sendReq(req);
        // Raised after sending so that returning from WeChat triggers the delayed order query in
        // onResume.
        preEntrustPending = true;
        Analytics.onEvent("recharge_pay_app", "微信-纯签约");
    }

    /**
     * Full-width package item used for show type 1; its price keeps a fractional part, unlike the
     * grid item.
     */
    class RechargeCardBinder extends ItemBinder<RechargeEntity> {
        @Override
        protected int getItemLayoutId() {
            return R.layout.item_recharge_card;
        }

        @Override
        protected void onBind(ItemViewHolder holder, RechargeEntity item, int position, List<Object> payloads) {
            View root = holder.getView(R.id.cl_root);

            root.setBackgroundResource(position == selectedIndex ? R.drawable.recharge_card_selected : R.drawable.recharge_card_bg);
            TextView tvNormalMoney = holder.getView(R.id.tv_normal_money);
            // The original price is drawn struck through and shown only when the package asks for
            // it.
            tvNormalMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvNormalMoney.setText(String.valueOf(item.getNormalMoney().intValue()));
            tvNormalMoney.setVisibility(item.getShowNormalMoney() ? View.VISIBLE : View.GONE);
            ((TextView) holder.getView(R.id.tv_long_good)).setText(item.getDesc());
            ((TextView) holder.getView(R.id.tv_card_give_day)).setText(item.getGiveDesc());
            TextView tvMoney = holder.getView(R.id.tv_card_money);
            if (item.getFinalMoney() - item.getFinalMoney().intValue() > 0) {
                tvMoney.setText(String.valueOf(item.getFinalMoney()));
            } else {
                tvMoney.setText(String.valueOf(item.getFinalMoney().intValue()));
            }
            ((TextView) holder.getView(R.id.tv_card_long_days)).setText(item.getLongDesc());
        }

        @Override
        protected void onItemClick(View v, int position, RechargeEntity item) {
            super.onItemClick(v, position, item);
            selectItem(position);
        }
    }

    /**
     * Half-width package item for every show type other than 1.
     */
    class RechargeGridBinder extends ItemBinder<RechargeEntity> {
        @Override
        protected int getItemLayoutId() {
            return R.layout.item_recharge_grid;
        }

        @Override
        protected void onBind(ItemViewHolder holder, RechargeEntity item, int position, List<Object> payloads) {
            View root = holder.getView(R.id.cl_root);
            TextView tvMoney = holder.getView(R.id.tv_money);
            TextView tvSuggest = holder.getView(R.id.tv_suggest);
            TextView tvLongDays = holder.getView(R.id.tv_long_days);
            TextView tvGiveDay = holder.getView(R.id.tv_give_day);


            root.setBackgroundResource(position == selectedIndex ? R.drawable.recharge_card_selected : R.drawable.recharge_card_bg);
            // Only the integer part is shown here, so 9.9 appears as 9.
            tvMoney.setText(String.valueOf(item.getFinalMoney().intValue()));
            tvSuggest.setText(item.getDesc());
            tvLongDays.setText(item.getLongDesc());
            tvGiveDay.setText(item.getGiveDesc());

            if (TextUtils.isEmpty(item.getGiveDesc())) {
                tvGiveDay.setVisibility(View.GONE);
            } else {
                tvGiveDay.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onItemClick(View v, int position, RechargeEntity item) {
            super.onItemClick(v, position, item);

            selectItem(position);
        }
    }
}
