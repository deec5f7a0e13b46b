/*
 * Drives the profile screen. It shows the user's nickname, VIP state, balance and chosen gender,
 * and starts the matching activity when a row or button is clicked. setupComponent builds a Dagger
 * component with this fragment as its view and injects it. initData and onHiddenChanged then ask
 * the presenter to load user info, while showUserInfo and onUserInfoChanged redraw the screen.
 * Both redraw paths go through refreshUserView, which reads the current user and restriction flag
 * from AppConfig2 rather than from any argument. MineFragment_ViewBinding fills the fields and
 * routes clicks to onViewClicked.
 */
package com.melronia.fsn.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import lib.core.di.component.ActivityModule;
import lib.core.utils.AnalyticsUtils;
import lib.core.utils.IntentUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseFragment;
import com.melronia.fsn.R;
import com.melronia.fsn.di.component.DaggerMineComponent;
import com.melronia.fsn.di.component.MineComponent;
import com.melronia.fsn.app.AppConfig2;
import com.melronia.fsn.view.contract.MineView;
import com.melronia.fsn.enums.GenderEnum;
import com.melronia.fsn.stat.Analytics;
import com.melronia.fsn.utils.DateUtils;
import com.melronia.fsn.utils.JsonUtils;
import com.melronia.fsn.utils.Logger;
import com.melronia.fsn.utils.PreferenceStore;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.presenter.MinePresenter;
import com.melronia.fsn.ui.activity.BrowseActivity;
import com.melronia.fsn.ui.activity.FeedbackActivity;
import com.melronia.fsn.ui.activity.GenderSettingActivity;
import com.melronia.fsn.ui.activity.LoginActivity;
import com.melronia.fsn.ui.activity.RechargeActivity;
import com.melronia.fsn.ui.activity.SettingActivity;
import com.melronia.fsn.ui.activity.TeenagersActivity;

/**
 * 个人中心
 */

public class MineFragment extends BaseFragment<MinePresenter> implements MineView {
    /**
     * Bound fields are non-private so MineFragment_ViewBinding can assign them; all are null after
     * that binding's unbind.
     */
    @BindView(R.id.tv_user_nike)
    TextView tvUserNike;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * Declared and cast as TextView even though the id reads as a button; any TextView subclass at
     * btn_recharge fits.
     */
    @BindView(R.id.btn_recharge)
    TextView btnRecharge;
    @BindView(R.id.rl_head)
    LinearLayout rlHead;
    @BindView(R.id.tv_browse)
    TextView tvBrowse;
    @BindView(R.id.tv_mine_gender)
    TextView tvMineGender;
    @BindView(R.id.ll_mine_gender)
    LinearLayout llMineGender;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.tv_teenagers_mode)
    TextView tvTeenagersMode;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.tv_expire_date)
    TextView tvExpireDate;
    @BindView(R.id.rl_recharge)
    RelativeLayout rlRecharge;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    /**
     * Plain View, so only its visibility is touched, by refreshUserView.
     */
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.ll_vip)
    LinearLayout llVip;
    @BindView(R.id.tv_vip_title)
    TextView tvVipTitle;
    //是否是审核版本，为 true 且未登录时点击充值跳转到登录
    private boolean reviewMode;

    /**
     * 刷新用户信息
     */
    private void refreshUserView() {
        // State is re-read from AppConfig2 on every call, so the screen reflects whatever user was
        // stored last, not data passed to the caller.
        User user = AppConfig2.getInstance().getUser();
        boolean restricted = AppConfig2.getInstance().isRestricted();
        // No user: show the default title, offer login unless restricted, reset the recharge
        // label, and hide the VIP row, the divider and any nickname icons.
        if (user == null) {
            tvUserNike.setText(R.string.alerady_login);
            btnLogin.setVisibility(restricted ? View.GONE : View.VISIBLE);
            btnRecharge.setText(R.string.recharge);
            llVip.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            tvUserNike.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // A non-empty mobile counts as a bound account. It chooses between the nickname and
            // the default title, and decides whether the login button appears.
            boolean isBindMobile = !TextUtils.isEmpty(user.getMobile());
            boolean isVip = user.isVip();
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.img_yidenglu);
            if (isVip) {
                // The shown expiry is formatted from getVipEndTime less a fixed 1440000, not from
                // the raw end time.
                tvExpireDate.setText(getString(R.string.user_expire_date, DateUtils.formatDate(user.getVipEndTime() - 1440000L)));
                tvExpireDate.setVisibility(View.VISIBLE);
                Drawable rightImage = ContextCompat.getDrawable(getContext(), R.drawable.img_shenfen_hy);
                // For a VIP, the left icon appears only with a bound mobile; the right icon marks
                // the VIP state.
                tvUserNike.setCompoundDrawablesWithIntrinsicBounds(!isBindMobile ? null : drawable, null, rightImage, null);
                llVip.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                btnRecharge.setText(R.string.upgraded_vip);
            }
            else if (user.getVipEndTime() != 0){
                llVip.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                tvExpireDate.setText(R.string.not_vip);
                Drawable rightImage = ContextCompat.getDrawable(getContext(), R.drawable.img_shenfen_xy);
                tvUserNike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, rightImage, null);
                btnRecharge.setText(R.string.upgraded_vip);
            }else {
                // A zero end time with no VIP hides the VIP block and icons, as in the no-user
                // case.
                llVip.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                tvUserNike.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btnRecharge.setText(R.string.recharge);
            }
            // Example: mobile empty and restricted false gives a visible login button; a set
            // mobile or restricted true hides it.
            if (!isBindMobile && !restricted) {  //未绑定手机且不受限时显示登录按钮
                btnLogin.setVisibility(View.VISIBLE);
            } else {
                btnLogin.setVisibility(View.GONE);
            }
            if (isBindMobile) {
                tvUserNike.setText(user.getNick());
            } else {
                tvUserNike.setText(R.string.alerady_login);
            }
        }
        // Applies in both branches: restricted hides the whole recharge row regardless of the
        // user.
        rlRecharge.setVisibility(restricted ? View.GONE : View.VISIBLE);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to container by the fragment
        // machinery, not here.
        return inflater.inflate(R.layout.fragment_mine_layout, container, false);
    }

    @Override
    public void startIntent(@NonNull Intent intent) {
        // Every navigation in onViewClicked passes through here; the intent is checked, then
        // handed to AnalyticsUtils.startActivity instead of the fragment's own startActivity.
        IntentUtils.checkNotNull(intent);
        AnalyticsUtils.startActivity(intent);
    }

    @Override
    public void showMessage(@NonNull String message) {
        IntentUtils.checkNotNull(message);
        AnalyticsUtils.showText(message);
    }

    @Override
    public void onUserInfoChanged() {
        // Redraws from AppConfig2 only; the balance text written by showUserInfo is left
        // unchanged.
        refreshUserView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible: log, record the shelf_enter event and reload user info. The
        // null check skips the reload when no presenter is set.
        if (!hidden) {
            Logger.d(tag, "bookshelf is show");
            Analytics.onEvent("shelf_enter", "进入书架页");
            if (presenter != null) presenter.loadUserInfo();
        }
    }

    @OnClick({R.id.btn_login, R.id.btn_recharge, R.id.tv_browse, R.id.ll_mine_gender, R.id.tv_feedback, R.id.tv_teenagers_mode, R.id.tv_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login: //登录
                startIntent(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.btn_recharge: //充值
                // Recharge goes to login only in review mode while logged out. Example: reviewMode
                // true and isLoggedIn false leads to LoginActivity; reviewMode false leads to
                // RechargeActivity even for a guest.
                if (!reviewMode || AppConfig2.getInstance().isLoggedIn()) {
                    startIntent(new Intent(getContext(), RechargeActivity.class));
                } else {
                    startIntent(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_browse: //查看浏览记录
                startIntent(new Intent(getContext(), BrowseActivity.class));
                break;
            case R.id.ll_mine_gender: //修改性别
                startIntent(new Intent(getContext(), GenderSettingActivity.class));
                break;
            case R.id.tv_feedback: //反馈社区
                startIntent(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.tv_teenagers_mode: //青少年模式
                startIntent(new Intent(getContext(), TeenagersActivity.class));
                break;
            case R.id.tv_setting: //设置
                startIntent(new Intent(getContext(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // reviewMode is read once here from preferences with a default of false, so later clicks
        // see the stored value as of this call.
        reviewMode = PreferenceStore.getInstance().getBoolean("key_review_version", false);
        if (presenter != null) presenter.loadUserInfo(); //加载用户信息
        // Gender text comes straight from AppConfig2, so it is filled in without waiting for user
        // info.
        updateGenderText();
    }

    @Override
    public void updateGenderText() {
        // Matches the stored gender against the GenderEnum BOY and GIRL values; any other value
        // falls back to the generic label.
        if (AppConfig2.getInstance().getGender() == GenderEnum.BOY.getValue()) {
            tvMineGender.setText(R.string.usual_gender_boy);
        } else if (AppConfig2.getInstance().getGender() == GenderEnum.GIRL.getValue()) {
            tvMineGender.setText(R.string.usual_gender_girl);
        } else {
            tvMineGender.setText(R.string.usual_gender);
        }
    }

    @Override
    public void setupComponent(@NonNull ActivityModule activityModule) {
        // Builds the Dagger component from the activity module and this fragment as the view, then
        // injects into this fragment; build() throws if a required module or view was not
        // supplied.
        MineComponent.Builder builder = DaggerMineComponent.builder();
        builder.activityModule(activityModule);
        builder.view(this);
        builder.build().inject(this);
    }

    @Override
    public void showUserInfo(User info) {
        // Refreshes the shared views first, then writes the balance. Example: gold 120 gives the
        // text 余额：120薯片, with 120薯片 and #F54949 passed to JsonUtils.highlight; a null info shows
        // 0.
        refreshUserView();
        int gold = info != null ? info.getGold() : 0;
        String book_number = "余额：" + gold + "薯片";
        String number = gold + "薯片";
        int colorPrimary = Color.parseColor("#F54949");
        JsonUtils.highlight(tvBalance, book_number, number, colorPrimary);
    }

    /**
     * This screen shows no loading indicator, so both loading callbacks are no-ops.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

}
