/*
 * Runs the one-key phone login screen. initData first reads a phone number cached in preferences.
 * If there is none, it shows loading and asks MobileSdkManager to fetch the number, then hands the
 * number and its access token to the presenter's findMobile. onCodeError caches and displays a
 * number, and it serves both the cached path and any later delivery. The login button calls
 * requestLogin only after the policy box is ticked and a number is known. onLoginSuccess stores
 * the user and token, posts an event, returns RESULT_OK and finishes; onDestroy releases the SDK.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.di.component.DaggerLoginComponent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.callback.SmsCallback;
import com.melronia.fsn.contract.view.LoginView;
import com.melronia.fsn.sdk.MobileSdkManager;
import com.melronia.fsn.mvp.model.entity.Token;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.presenter.LoginPresenter;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.melronia.fsn.utils.PhoneFormatter;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.SettingsNavigator;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMethodActivity extends BaseActivity<LoginPresenter> implements LoginView, ScreenAutoTracker {
    @BindView(R.id.checkboxPolicy)
    CheckBox checkboxPolicy;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvSub)
    TextView tvSub;

    private LoadingDialog loadingDialog;
    /**
     * Number sent to requestLogin; set from preferences in initData or by onCodeError, and while
     * empty the login click is refused.
     */
    private String phoneNumber;

    /**
     * Puts the consent clause into the checkbox text through SettingsNavigator; the meaning of the
     * trailing true is defined there.
     */
    private void setupPolicyText() {
        SettingsNavigator.setPolicyText(checkboxPolicy, getResources().getString(R.string.phone_number_register_and_login_authentication_consent_clause), true);
    }


    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerLoginComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_login_method;
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onCountDownTick(long millis) {
        // do nothing
    }

    @Override
    public void onCountDownFinished() {
        // do nothing
    }

    @Override
    public void onCodeSent(String message) {
        hideLoading();
        showMessage(message);
    }

    /**
     * Saves the number under "one_key_login_mobile_phone", so the next initData skips the SDK
     * fetch. It also updates the field the login click uses, shows the number through
     * PhoneFormatter, and ends the loading started in initData.
     */
    @Override
    public void onCodeError(String phoneNumber) {
        PreferenceHelper.getInstance().putString("one_key_login_mobile_phone", phoneNumber);
        this.phoneNumber = phoneNumber;
        tvPhone.setText(PhoneFormatter.format(phoneNumber));
        hideLoading();
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Creates the dialog once and reuses it; the isShowing check keeps a second call from showing
     * it again.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The user is stored even when null; the token is saved only when both the user and its token
     * are non-null.
     */
    @Override
    public void onLoginSuccess(User user) {
        AppConfig.getInstance().setUser(user);
        if (user != null && user.getToken() != null) {
            // 保存Token
            Token token = user.getToken();
            AppConfig.getInstance().setToken(token.getFullAccessToken());
        }
        // RechargeSuccessEvent goes out on the app's EventBus before the result is set and the
        // screen is closed.
        EventBus.getDefault().post(new RechargeSuccessEvent());
        setResult(Activity.RESULT_OK);
        closeActivity();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return null;
    }

    /**
     * Looks up this class name in the registry; only when the lookup throws does it fall back to
     * the class name itself.
     */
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
     * Skipped once the activity is finishing, and any exception from dismissing is printed and
     * swallowed rather than raised.
     */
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
    public void initData(Bundle savedInstanceState) {
        // A non-empty cached number goes straight to onCodeError; otherwise the SDK is asked for
        // it.
        phoneNumber = PreferenceHelper.getInstance().getString("one_key_login_mobile_phone");
        if (TextUtils.isEmpty(phoneNumber)) {
            // 尝试获取手机号
            showLoading();
            MobileSdkManager.getInstance().fetchPhoneNumber(new SmsCallback() {
                @Override
                public void onSuccess(String phoneNumber, String accessToken) {
                    if (null != mPresenter) {
                        mPresenter.findMobile(phoneNumber, accessToken);
                    }
                }

                @Override
                public void onFailure(String reason, String code) {
                    // On failure the loading ends and a message is shown, and phoneNumber stays
                    // empty, so later login clicks only show the terms toast.
                    hideLoading();
                    showMessage("获取手机消息失败");
                }
            });
        } else {
            onCodeError(phoneNumber);
        }
        // The subtitle is formatted with the operator name reported by the SDK.
        tvSub.setText(getString(R.string.login_method_sub_title, MobileSdkManager.getInstance().getOperatorName()));
        setupPolicyText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK is released after the base teardown, on every destroy of this screen.
        MobileSdkManager.getInstance().release();
    }

    @Override
    public void launchActivity(Intent intent) {
        LoginView.super.launchActivity(intent);
    }

    @OnClick({R.id.ivBack, R.id.switchView, R.id.loginView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                closeActivity();
                break;
            case R.id.switchView:
                // Switching opens LoginActivity and finishes this screen, so back does not return
                // here.
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                break;
            case R.id.loginView:
                // For example, with the box unchecked, or checked but no number fetched yet, the
                // toast is shown and no request is made.
                if (!checkboxPolicy.isChecked() || TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.show(R.string.login_and_agree_to_terms);
                    return;
                }
                mPresenter.requestLogin(phoneNumber);
                break;
        }
    }
}
