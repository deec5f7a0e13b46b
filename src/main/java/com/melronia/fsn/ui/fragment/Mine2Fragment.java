/*
 * Builds the account tab: user name and ID, VIP state, balances, a login prompt and shortcuts to
 * recharge, sign-in, history, feedback, settings and gender. initData reads a preference flag,
 * asks the presenter for user info and syncs the gender selector; the presenter later calls
 * showUserInfo, which redraws the profile block from AppConfig's stored user and fills balances
 * from the user it receives. Each time the tab is shown again, user info is requested once more.
 * Views set by updateUserInfo also drive click handling: the nickname opens login only while the
 * login arrow is visible.
 */
package com.melronia.fsn.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseFragment;
import com.melronia.fsn.R;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.view.MineView;
import com.melronia.fsn.di.component.DaggerMineComponent;
import com.melronia.fsn.di.component.MineComponent;
import com.melronia.fsn.enums.GenderEnum;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.GenderChangedEvent;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.presenter.MinePresenter;
import com.melronia.fsn.ui.activity.AccountDetailActivity;
import com.melronia.fsn.ui.activity.BrowseActivity;
import com.melronia.fsn.ui.activity.DailySignActivity;
import com.melronia.fsn.ui.activity.FeedbackActivity;
import com.melronia.fsn.ui.activity.GenderSettingActivity;
import com.melronia.fsn.ui.activity.LoginActivity;
import com.melronia.fsn.ui.activity.Recharge2Activity;
import com.melronia.fsn.ui.activity.SettingActivity;
import com.melronia.fsn.ui.activity.TeenagersActivity;
import com.melronia.fsn.util.DateUtils;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.widget.GenderSelectView;
import com.velnodex.base.utils.ViewUtils;

public class Mine2Fragment extends BaseFragment<MinePresenter> implements MineView {
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.select_gender)
    GenderSelectView selectGender;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.im_vip)
    ImageView imVip;
    @BindView(R.id.ll_vip)
    View llVip;
    @BindView(R.id.tv_vip_expire_time)
    TextView tvVipExpireTime;
    @BindView(R.id.im_to_login)
    ImageView imToLogin;
    @BindView(R.id.tv_login_alert)
    TextView tvLoginAlert;
    @BindView(R.id.cl_recharge)
    ViewGroup clRecharge;
    @BindView(R.id.btn_recharge)
    Button btnRecharge;
    @BindView(R.id.tv_sp)
    TextView tvSp;
    @BindView(R.id.tv_tip_expire)
    TextView tvTipExpire;
    @BindView(R.id.tv_sq)
    TextView tvSq;


    @BindView(R.id.tv_vip_level_text)
    TextView tvVipLevelText;

    /**
     * Read once in initData from preferences; when true, recharge and sign-in taps by a user who
     * is not logged in open the login screen instead.
     */
    private boolean reviewVersion;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine2, container, false);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        MineComponent.Builder builder = DaggerMineComponent.builder();
        builder.appComponent(appComponent);
        builder.view(this);
        builder.build().inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The flag is read before the user info request, so click handling relies on it being set
        // from here on.
        reviewVersion = PreferenceHelper.getInstance().getBoolean("key_review_version", false);
        if (mPresenter != null) {
            mPresenter.loadUserInfo();
        }
        // The gender selector is set from AppConfig immediately, independent of the user info
        // request.
        updateGender();
    }

    @Override
    public void loadData() {
        // Redraws from the user already cached in AppConfig without a network request.
        updateUserInfo();
    }

    /**
     * isRestricted holds the restricted-mode flag. When it is set, the login prompt and the recharge
     * block are hidden, and an unbound user is shown as a visitor.
     */
    private void updateUserInfo() {
        User user = AppConfig.getInstance().getUser();
        boolean isRestricted = AppConfig.getInstance().isRestrictedMode();
        // With no user, only the nickname and the button text are reset. The VIP row, the login
        // prompt and the ID keep their previous state, while clRecharge still follows isRestricted.
        if (user == null) {
            tvNickName.setText(R.string.account_nickname_tips);
            btnRecharge.setText(R.string.to_recharge);
        } else {
            // A user counts as bound when the mobile number is non-empty; binding decides the
            // nickname, the ID background and, together with restricted mode, the login prompt.
            boolean isBinded = !TextUtils.isEmpty(user.getMobile());
            if (user.isVip()) {
                String vipValidFormat;
                // Contract users get a fixed label, which changes when isNeedRenewContract is
                // true; other VIPs get the formatted end date.
                if (user.isContractUser()) {
                    if (user.isNeedRenewContract()) {
                        vipValidFormat = "连续包月已中断";
                    } else {
                        vipValidFormat = "连续包月";
                    }
                } else {
                    // 1440000 milliseconds are subtracted from the VIP end time before DateUtils
                    // formats it.
                    vipValidFormat = getString(R.string.mine_vip_validation, DateUtils.formatDate(user.getVipEndTime() - 1440000L));
                }
                tvVipExpireTime.setText(vipValidFormat);
                tvVipExpireTime.setVisibility(View.VISIBLE);
                tvVipLevelText.setTextColor(ContextCompat.getColor(mContext, R.color.color_CB6306));
                ViewUtils.setDrawable(tvVipLevelText, R.mipmap.ic_vip_text, ViewUtils.POSITION.LEFT);
                llVip.setVisibility(View.VISIBLE);
                imVip.setImageResource(R.mipmap.icon_mine_vipvalid);
                imVip.setVisibility(View.VISIBLE);
            } else if (user.getVipEndTime() != 0) {
                tvVipExpireTime.setText(R.string.mine_vip_expiration);
                tvVipLevelText.setTextColor(ContextCompat.getColor(mContext, R.color.color_B6B6B6));
                ViewUtils.setDrawable(tvVipLevelText, R.mipmap.ic_vip_expire_text, ViewUtils.POSITION.LEFT);
                imVip.setImageResource(R.mipmap.icon_mine_vipinvalid);
                imVip.setVisibility(View.VISIBLE);
                llVip.setVisibility(View.VISIBLE);
            } else {
                llVip.setVisibility(View.GONE);
                imVip.setVisibility(View.GONE);
            }

            // The login prompt appears only when the user is neither restricted nor bound; for
            // example an unbound user outside restricted mode sees both the text and the arrow.
            if (isRestricted || isBinded) {
                tvLoginAlert.setVisibility(View.GONE);
                imToLogin.setVisibility(View.GONE);
            } else {
                tvLoginAlert.setVisibility(View.VISIBLE);
                imToLogin.setVisibility(View.VISIBLE);
            }

            // The ID text comes from AppConfig's user ID, not from the user object read above.
            tvId.setText("ID:" + AppConfig.getInstance().getUserId());
            if (isBinded) {
                tvNickName.setText(user.getNick());
                tvId.setBackground(null);
            } else {
                if (isRestricted) {
                    tvNickName.setText(R.string.visitor);
                } else {
                    tvNickName.setText(R.string.account_nickname_tips);
                }
                tvId.setBackgroundResource(R.drawable.inner_shadow_line_tag);
            }
        }
        // Runs for every path, including a null user, so the recharge block always tracks
        // restricted mode.
        clRecharge.setVisibility(isRestricted ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showUserInfo(User user) {
        // The profile block is redrawn from AppConfig's stored user, while the lines below use the
        // user passed in; with a null user both balances show 0 and the expiry tip is hidden.
        updateUserInfo();

        int gold = 0;
        int votes = 0;
        if (user != null) {
            gold = user.getNormalGold();
            votes = user.getGiveGold();
        }

        tvSp.setText(gold + "");
        tvSq.setText(votes + "");
        // The tip is shown only when the user exists and has non-empty expire text; otherwise it
        // is hidden so an older tip does not remain.
        if (user == null || TextUtils.isEmpty(user.getExpireText())) {
            tvTipExpire.setVisibility(View.GONE);
        } else {
            tvTipExpire.setText(user.getExpireText());
            tvTipExpire.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ActivityStarter.showMessage(message);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @OnClick({R.id.ll_sign, R.id.tv_nick_name, R.id.select_gender, R.id.btn_recharge, R.id.tv_browse, R.id.tv_feedback, R.id.tv_teenagers_mode, R.id.tv_setting, R.id.tvSqTitle, R.id.tv_sq, R.id.im_recharge, R.id.im_coupon, R.id.ll_setting_gender})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                // When the preference flag is set and nobody is logged in, the login screen opens
                // and the recharge screen is not launched.
                if (reviewVersion && !AppConfig.getInstance().isLoggedIn()) {
                    launchActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                launchActivity(new Intent(getContext(), Recharge2Activity.class));
                break;
            case R.id.im_coupon:
            case R.id.im_recharge:
            case R.id.tv_sq:
            case R.id.tvSqTitle:
                Intent intent = new Intent(getContext(), AccountDetailActivity.class);
                // The recharge icon opens the account detail screen at index 0; the coupon icon
                // and both balance views open it at index 1.
                intent.putExtra("default_index", view.getId() == R.id.im_recharge ? 0 : 1);
                launchActivity(intent);
                break;
            case R.id.ll_setting_gender:
                launchActivity(new Intent(getContext(), GenderSettingActivity.class));
                break;
            case R.id.tv_setting:
                launchActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.tv_feedback:
                launchActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.tv_nick_name:
                // The arrow's visibility, set by updateUserInfo, stands for the login state here,
                // so the nickname opens login only while the prompt is shown.
                if (imToLogin.getVisibility() == View.VISIBLE) {
                    launchActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_browse:
                launchActivity(new Intent(getContext(), BrowseActivity.class));
                break;
            case R.id.ll_sign:
                // Same login gate as recharge: with the flag set and no login, the daily sign
                // screen is not opened.
                if (reviewVersion && !AppConfig.getInstance().isLoggedIn()) {
                    launchActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                launchActivity(new Intent(getContext(), DailySignActivity.class));
                break;
            case R.id.tv_teenagers_mode:
                launchActivity(new Intent(getContext(), TeenagersActivity.class));
                break;
            case R.id.select_gender:

                // The current gender is read straight from preferences under "key_gender",
                // defaulting to NORMAL, rather than through AppConfig.getGender.
                int currentGender = PreferenceHelper.getInstance().getInt("key_gender", GenderEnum.NORMAL.getValue());
                // The toggle maps BOY to GIRL and every other value, including NORMAL, to BOY,
                // updating both the selector view and AppConfig.
                if (currentGender == GenderEnum.BOY.getValue()) {
                    selectGender.selectGirl();
                    AppConfig.getInstance().setGender(GenderEnum.GIRL);
                } else {
                    selectGender.selectBoy();
                    AppConfig.getInstance().setGender(GenderEnum.BOY);
                }
                // The toast names the gender read back from AppConfig after the change: the boy
                // string for BOY, the girl string otherwise.
                String genderName = getString(AppConfig.getInstance().getGender() == GenderEnum.BOY.getValue() ? R.string.gender_boy : R.string.gender_girl);
                ToastUtils.show(String.format(getString(R.string.change_gender_tips), genderName));

                // Posting GenderChangedEvent notifies other listeners of the new gender after
                // AppConfig has already been updated.
                EventBus.getInstance().post(new GenderChangedEvent());
                break;
        }
    }

    @Override
    public void updateGender() {
        // The stored integer is converted with GenderEnum.fromValue before the selector shows it.
        selectGender.setGender(GenderEnum.fromValue(AppConfig.getInstance().getGender()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab is un-hidden the user info is requested again, so balances and VIP
        // state refresh on every visit; the analytics event is logged either way.
        if (!hidden) {
            Logger.d(TAG, "mine is show");
            Analytics.onEvent("mine_enter", "进入我的页面");
            if (mPresenter != null) {
                mPresenter.loadUserInfo();
            }
        }
    }

}
