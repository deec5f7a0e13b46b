/*
 * Builds the settings screen. It shows the app version, an auto-buy switch backed by a stored
 * preference, the cache size, and entries for closing the account, logging out, privacy pages, a
 * secret settings page and a debug-only test menu. The generated binding class injects the views,
 * and setupActivityComponent injects the screen's other dependencies through Dagger. The cache
 * size is measured on a background thread in onResume and again after a clear. It is kept in
 * cacheSizeBytes and posted back to the main thread through tvCacheSize. Logout goes through a
 * confirm dialog to the presenter, and refreshAccountViews is the SettingView callback that clears
 * the user and updates the account rows.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.app.AppEnvironment;
import com.melronia.fsn.di.component.DaggerSettingComponent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.contract.view.SettingView;
import com.melronia.fsn.mvp.presenter.SettingPresenter;
import com.melronia.fsn.ui.dialog.CommonDialog;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.melronia.fsn.utils.CacheUtils;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.SettingsNavigator;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.util.ThreadUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingView, ScreenAutoTracker {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.sc_rank)
    Switch scRank;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.ll_clean_cache)
    LinearLayout llCleanCache;
    @BindView(R.id.tv_close_account)
    TextView tvCloseAccount;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.view_close_account)
    View viewCloseAccount;
    private LoadingDialog loadingDialog;

    /**
     * Background threads in refreshCacheSize and the clear-cache task write this, and the main
     * thread reads it, hence volatile. It stays 0 until the first measurement finishes, so until
     * then a tap on the clear-cache row does nothing.
     */
    private volatile double cacheSizeBytes = 0;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.ac_setting;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds this screen's Dagger component from the app-wide component and this view, then
        // injects this activity's dependencies.
        DaggerSettingComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // Logs the intent, then starts it through ActivityStarter rather than this activity's own
        // startActivity.
        Logger.log(intent);
        ActivityStarter.startActivity(intent);
    }

    public void closePage() {
        finish();
    }

    public void showLoadingDialog() {

        // The dialog is created lazily on first use and reused afterwards. The isShowing check
        // keeps a second call from showing it again while it is already up.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public String getScreenUrl() {
        try {
            // Looks the screen URL up by this class's fully qualified name. Only an exception from
            // the lookup falls back to returning the class name itself.
            return ScreenUrlRegistry.getScreenUrls().get(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getClass().getName();
    }

    @Override
    public void hideLoading() {
        try {
            // Nothing is dismissed once the activity is finishing. Any exception from dismiss is
            // caught and printed, so a posted runnable that calls this is not brought down.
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
    public void refreshAccountViews() {
        // The user is cleared first, so the two visibility checks below read AppConfig's login
        // state after the clear. The posted RechargeSuccessEvent lets other subscribers refresh as
        // well.
        AppConfig.getInstance().setUser(null);
        tvLogout.setVisibility(AppConfig.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        viewCloseAccount.setVisibility(AppConfig.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        EventBus.getInstance().post(new RechargeSuccessEvent());
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The switch shows the inverse of the stored cancel flag, so a false flag means auto-buy
        // is on. The listener is attached only after setChecked, so setting this initial state
        // does not save the flag, show a toast or send a tracking event.
        scRank.setChecked(!PreferenceHelper.getInstance().getBoolean("cancel_auto_buy_chapter"));
        scRank.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoBuyChanged(buttonView, isChecked));

        // In debug builds the version name gets a hyphen and the debug tag appended; in other
        // builds it is shown as is.
        tvCurrentVersion.setText(AppConfig.getInstance().getVersionName() + (AppEnvironment.INSTANCE.isDebug() ? ("-" + AppEnvironment.INSTANCE.getDebugTag()) : ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-measures the cache off the main thread each time the screen comes back to the
        // foreground. Login state is re-read here too, so the logout and close-account rows follow
        // changes made on other screens.
        ThreadUtils.runAsync(this::refreshCacheSize);
        tvLogout.setVisibility(AppConfig.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        viewCloseAccount.setVisibility(AppConfig.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.iv_back, R.id.ll_clean_cache, R.id.tv_close_account, R.id.tv_logout, R.id.tv_privacy, R.id.tv_privacy_policy, R.id.test_menu, R.id.secret_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closePage();
                break;
            case R.id.ll_clean_cache:
                showClearCacheDialog();
                break;
            case R.id.tv_close_account:
                launchActivity(new Intent(this, LogoutActivity.class));
                break;
            case R.id.tv_logout: {
                showLogoutDialog();
            }
            break;
            case R.id.tv_privacy: {
                SettingsNavigator.openWebPage(activity, SettingsNavigator.PRIVACY);
            }
            break;
            case R.id.tv_privacy_policy: {
                SettingsNavigator.openWebPage(activity, SettingsNavigator.PRIVACY_POLICY);
            }
            break;
            case R.id.test_menu:
                // The test menu opens only in debug builds; in other builds the click is ignored.
                if (AppEnvironment.INSTANCE.isDebug()) {
                    launchActivity(new Intent(activity, TestMenuActivity.class));
                }
                break;
            case R.id.secret_set: {
                launchActivity(new Intent(activity, SecretSetActivity.class));
            }
            break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        // Logout happens only on confirm, by handing off to the presenter; cancel and dismiss do
        // nothing.
        new CommonDialog(this, getString(R.string.sign_out_message), getString(R.string.sign_out_tip), getString(R.string.sign_out), new CommonDialog.Callback() {
            @Override
            public void onConfirm(View view) {
                mPresenter.logout();
            }

            @Override
            public void onCancel(View view) {

            }

            @Override
            public void onDismiss() {

            }
        }).show();
    }

    private void showClearCacheDialog() {
        // A size of 0 means either an empty cache or a measurement that has not finished yet. In
        // both cases no dialog is shown.
        if (cacheSizeBytes == 0) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(this, null, getString(R.string.clear_cache), getString(R.string.clear_cache_tip), new CommonDialog.Callback() {
            @Override
            public void onConfirm(View view) {
                showLoadingDialog();

                // Clearing and re-measuring run off the main thread. The new size is written to
                // the shared field before the UI update is posted, so the posted runnable formats
                // the fresh value.
                ThreadUtils.runAsync(() -> {
                    CacheUtils.clearCache();
                    cacheSizeBytes = CacheUtils.getCacheSize();

                    // Unbinding nulls tvCacheSize. It is checked once before posting and again
                    // inside the runnable, because unbinding can happen between the two.
                    if (tvCacheSize != null) {
                        tvCacheSize.post(() -> {
                            if (tvCacheSize != null) {
                                tvCacheSize.setText(CacheUtils.formatSize(cacheSizeBytes));

                                ToastUtils.show(R.string.clear_cache_finish);

                                hideLoading();
                            }
                        });
                    }
                });

            }

            @Override
            public void onCancel(View view) {

            }

            @Override
            public void onDismiss() {

            }
        });
        commonDialog.show();
    }

    private void refreshCacheSize() {
        // Runs on the calling background thread. The text update is posted through the view
        // because views may only be touched on the main thread.
        cacheSizeBytes = CacheUtils.getCacheSize();
        if (tvCacheSize != null) {
            tvCacheSize.post(this::updateCacheSizeText);
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Returns no extra tracking properties for this screen.
        return null;
    }

    @SensorsDataInstrumented
    private void onAutoBuyChanged(CompoundButton buttonView, boolean isChecked) {
        // the stored flag is the opposite of the switch state
        PreferenceHelper.getInstance().putBoolean("cancel_auto_buy_chapter", !isChecked);
        // Builds the toast from a fixed prefix chosen by isChecked plus the auto_buy_chapter
        // string. It then reports the toggle to the Sensors analytics helper as a view click.
        ToastUtils.show("已经" + (isChecked ? "开启" : "关闭") + getString(R.string.auto_buy_chapter));
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void updateCacheSizeText() {
        // Guards against a posted update arriving after unbind has nulled the view.
        if (tvCacheSize != null) {
            tvCacheSize.setText(CacheUtils.formatSize(cacheSizeBytes));
        }
    }
}
