/*
 * Runs the logout screen. Tapping logout opens one of two CommonDialogs, chosen by VIP status or a
 * positive balance. The blocking notice has no callback. The confirmation's confirm button calls
 * the presenter's confirmLogout. onLogoutStart wipes local book data, preferences and the user,
 * posts refresh events and calls performLogout. It then clears the cache on a background thread
 * and posts the success toast back through ivBack. onLogoutComplete closes the screen and posts
 * the same events again. The dialog field keeps at most one dialog open.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.arms.mvp.ViewDefaults;
import com.melronia.fsn.R;
import com.melronia.fsn.di.component.DaggerLogoutComponent;
import com.melronia.fsn.enums.ActionEnum;
import com.melronia.fsn.enums.GenderEnum;
import com.melronia.fsn.event.BookshelfEvent;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.contract.view.LogoutView;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.mvp.presenter.LogoutPresenter;
import com.melronia.fsn.ui.dialog.CommonDialog;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.melronia.fsn.utils.CacheUtils;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.util.ThreadUtils;
import com.melronia.log.core.AppLogger;
import com.melronia.log.sensors.constant.PopAction;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutActivity extends BaseActivity<LogoutPresenter> implements LogoutView
        , CommonDialog.Callback, ScreenAutoTracker {
    @BindView(R.id.ivBack)
    ImageView ivBack;

    /**
     * The open dialog, or null when none is shown; the dismiss listeners and onDismiss reset it so
     * the next tap can open a new one.
     */
    private CommonDialog dialog;

    private LoadingDialog loadingDialog;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerLogoutComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_logout;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    /**
     * ivBack is null after unbinding, so once the views are torn down the toast and hideLoading
     * are skipped.
     */
    private void showLogoutResult() {
        if (ivBack != null) {
            ToastUtils.show(R.string.logout_success);
            hideLoading();
        }
    }

    public void closeActivity() {
        finish();
    }

    public void showLoading() {
        if (null == loadingDialog) {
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
    public JSONObject getTrackProperties() throws JSONException {
        return null;
    }

    @Override
    public String getScreenUrl() {
        try {
            return ScreenUrlRegistry.getScreenUrls().get(this.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
            return getClass().getName();
        }
    }

    /**
     * Returns early once the activity is destroyed, and swallows any exception from dismiss.
     */
    @Override
    public void hideLoading() {
        try {
            if (isDestroyed()) {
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
     * Local state is cleared before performLogout: three BookRepository deletions, gender reset to
     * GenderEnum.BOY, and the recommend flag set to false.
     */
    @Override
    public void onLogoutStart() {
        showLoading();
        BookRepository.getInstance().deleteAllBrowse();
        BookRepository.getInstance().deleteHistory();
        BookRepository.getInstance().deleteAll();
        PreferenceHelper.getInstance().putInt("key_gender", GenderEnum.BOY.getValue());
        PreferenceHelper.getInstance().putBoolean("key_query_recommend", false);
        AppConfig.getInstance().clearUser();
        // Listeners are told to refresh right away, ahead of the presenter call.
        EventBus.getDefault().post(new RechargeSuccessEvent());
        EventBus.getDefault().post(new BookshelfEvent(ActionEnum.DELETE));
        if (null != mPresenter) {
            mPresenter.performLogout();
        }
        // Cache clearing runs through ThreadUtils.runAsync, off the calling thread.
        ThreadUtils.runAsync(() -> clearCacheAndNotify());
    }

    @Override
    public void onLogoutComplete() {
        closeActivity();
        EventBus.getDefault().post(new RechargeSuccessEvent());
        EventBus.getDefault().post(new BookshelfEvent(ActionEnum.DELETE));
    }

    /**
     * Posting through ivBack brings the toast back onto the view's UI thread after the cache has
     * been cleared.
     */
    private void clearCacheAndNotify() {
        CacheUtils.clearCache();
        if (null != ivBack) {
            ivBack.post(() -> showLogoutResult());
        }
    }

    @Override
    public void onCancel(View view) {
        // Each button and the dismiss are logged as separate popup actions under "log_out_dialog".
        AppLogger.INSTANCE.trackPopup("log_out_dialog", PopAction.cancle);
    }

    @Override
    public void onConfirm(View view) {
        AppLogger.INSTANCE.trackPopup("log_out_dialog", PopAction.click);
        mPresenter.confirmLogout();
    }

    @Override
    public void onDismiss() {
        // Clears the field when the confirmation dialog reports a dismiss, in addition to its
        // OnDismissListener.
        dialog = null;
        AppLogger.INSTANCE.trackPopup("log_out_dialog", PopAction.close);
    }

    private void onLogoutDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onSimpleDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    /**
     * Passes this as the callback, so onConfirm, onCancel and onDismiss fire; only this dialog
     * logs a show event.
     */
    private void showLogoutConfirmDialog() {
        if (null == dialog) {
            AppLogger.INSTANCE.trackPopup("log_out_dialog", PopAction.show);
            dialog = new CommonDialog(this, getString(R.string.tip_logout_title), getString(R.string.tip_logout_content), getString(R.string.confirm), this);
            dialog.setOnDismissListener(this::onLogoutDialogDismissed);
            dialog.show();
        }
    }

    /**
     * Passes a null callback, so this notice offers no confirm path and no tracking.
     */
    private void showLogoutDialog() {
        if (null == dialog) {
            dialog = new CommonDialog(this, getString(R.string.tip_logout_title), getString(R.string.tip_logout_content_vip), getString(R.string.tip_logout_cannot), null);
            dialog.setOnDismissListener(this::onSimpleDialogDismissed);
            dialog.show();
        }
    }

    @Override
    public void launchActivity(Intent intent) {
        ViewDefaults.launchActivity(this, intent);
    }

    @OnClick({R.id.ivBack, R.id.btnLogout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                closeActivity();
                break;
            case R.id.btnLogout:
                // For example, a VIP, or a user with a balance of 5, sees the notice, while a
                // non-VIP with a balance of 0 gets the confirmation.
                if (AppConfig.getInstance().isVip() || AppConfig.getInstance().getBalance() > 0) {
                    showLogoutDialog();
                } else {
                    showLogoutConfirmDialog();
                }
                break;
            default:
                break;
        }
    }

}
