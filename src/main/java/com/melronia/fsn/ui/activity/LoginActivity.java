/*
 * Login screen for a phone number and an SMS code. initData restores the last number used to
 * request a code and shows the keyboard. It also attaches one text watcher to both inputs, so the
 * login button is enabled only for an 11-character phone and a 4-character code. Requesting a code
 * checks and saves the number before asking the presenter, whose countdown callbacks drive the
 * resend button. A login tap requires the policy checkbox, and the presenter's success callback
 * stores the user and token, posts an event and closes with RESULT_OK.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import com.melronia.fsn.util.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.jobview.base.ui.widget.shape.ShapeTextView;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.view.LoginView;
import com.melronia.fsn.di.component.DaggerLoginComponent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.sdk.MobileSdkManager;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.mvp.model.entity.Token;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.presenter.LoginPresenter;
import com.melronia.fsn.utils.CheckUtils;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.SettingsNavigator;
import com.melronia.fsn.utils.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, TextWatcher, ScreenAutoTracker {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.tvLogin)
    Button tvLogin;
    @BindView(R.id.checkbox_policy)
    CheckBox checkboxPolicy;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_count_down)
    ShapeTextView tvCountDown;
    @BindView(R.id.im_delete)
    ImageView imDelete;

    /**
     * Registered in a field initializer, so registration happens while the activity is built and
     * before it starts, as the Activity Result API requires; results go to onLoginResult.
     */
    ActivityResultLauncher loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onLoginResult(result));

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_login2;
    }

    @Override
    public void killMyself() {
        LoginView.super.killMyself();
    }

    @Override
    public void showMessage(@NonNull String message) {
        Logger.log(message);
        ActivityStarter.showMessage(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        LoginView.super.launchActivity(intent);
    }

    /**
     * A null view does nothing; otherwise the keyboard is closed using that view's window token.
     */
    @Override
    public void hideInputMethod(View v) {
        if (v == null) return;
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerLoginComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Analytics.track("login_enter", "进入登录页面");
        // The number saved when a code was last requested, or null when none has been stored.
        String phoneNumber = PreferenceHelper.getInstance().getString("key_mobile_phone", null);
        // The watcher is attached before setText, so restoring the number also shows the delete
        // icon and re-checks the login button.
        etPhone.addTextChangedListener(this);
        if (!TextUtils.isEmpty(phoneNumber)) {
            etPhone.setText(phoneNumber);
            // Puts the cursor after the restored number.
            etPhone.setSelection(phoneNumber.length());
        }
        setupPolicyText();
        etPhone.setFocusable(true);
        etPhone.setFocusableInTouchMode(true);
        etPhone.requestFocus();
        showInputMethod(etPhone);
        etVerifyCode.addTextChangedListener(this);
        checkboxPolicy.setOnCheckedChangeListener((buttonView, isChecked) -> onPolicyChecked(buttonView, isChecked));
    }

    private void updateLoginButton() {
        String phoneNumber = etPhone.getText().toString();
        String verifyCode = etVerifyCode.getText().toString();
        // Both lengths must match exactly: a 7-character phone or a 5-character code leaves the
        // button disabled at half opacity. The policy checkbox is not part of this check; it is
        // tested when login is tapped.
        boolean enable = !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11
                && !TextUtils.isEmpty(verifyCode) && verifyCode.length() == 4;
        if (enable) {
            tvLogin.setAlpha(1.0f);
            tvLogin.setEnabled(true);
        } else {
            tvLogin.setAlpha(0.5f);
            tvLogin.setEnabled(false);
        }
    }

    private void setupPolicyText() {
        SettingsNavigator.setPolicyText(checkboxPolicy, getResources().getString(R.string.policy_text), true);
    }

    @SensorsDataInstrumented
    private void onPolicyChecked(CompoundButton view, boolean checked) {
        // Re-checks the button on each change of the checkbox, although the result depends only on
        // the two inputs.
        updateLoginButton();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onLoginResult(ActivityResult result) {
        // Any result other than RESULT_OK, a cancel included, leaves this screen open.
        if (result.getResultCode() != RESULT_OK) {
            return;
        }

        // The success event is labelled by whether AppConfig reports the mobile carrier.
        Analytics.track("login_success", AppConfig.getInstance().isMobileCarrier() ? "移动" : "其他");
        setResult(RESULT_OK);
        closeWithResult();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One watcher serves both inputs, so the delete icon is recomputed from the phone field
        // whichever input changed.
        imDelete.setVisibility(etPhone.getText().toString().length() == 0 ? View.GONE : View.VISIBLE);
        updateLoginButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @OnClick({R.id.backView, R.id.tvLogin, R.id.tv_count_down, R.id.im_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backView:
                closeWithResult();
                break;
            case R.id.tvLogin: {
                // With the box unchecked, the user only sees the policy toast and no login request
                // is made.
                if (!checkboxPolicy.isChecked()) {
                    ToastUtils.show(R.string.policy_desc);
                } else {
                    hideInputMethod(tvLogin);
                    String phoneNum = etPhone.getText().toString();
                    String verifyCode = etVerifyCode.getText().toString();
                    mPresenter.login(phoneNum, verifyCode);
                }
            }
            break;
            case R.id.tv_count_down: {
                String phoneNum = etPhone.getText().toString();
                // An empty input and a number that fails CheckUtils each stop here with their own
                // toast, before anything is saved or sent.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.show(R.string.emobile_phone);
                    return;
                }
                if (!CheckUtils.isPhoneNumber(phoneNum)) {
                    ToastUtils.show(R.string.error_phone_format);
                    return;
                }

                // Saved before the request, so the next visit fills in this number even if sending
                // fails.
                PreferenceHelper.getInstance().putString("key_mobile_phone", phoneNum);
                if (mPresenter != null) {
                    mPresenter.sendVerifyCode(phoneNum);
                }
            }
            break;
            case R.id.im_delete: {
                // Clearing the field fires the watcher, which hides this icon and disables login.
                etPhone.setText("");
            }
            break;
        }
    }

    public void closeWithResult() {
        finish();
    }

    @Override
    public void onCodeSent(String code) {

    }

    @Override
    public void onCodeError(String errorMessage) {

    }

    @Override
    public void onLoginSuccess(User user) {
        AppConfig.getInstance().setUser(user);
        // The token is saved only when both the user and its token are present, while the user is
        // stored even when null.
        if (user != null && user.getToken() != null) {
            Token token = user.getToken();
            AppConfig.getInstance().setToken(token.getFullAccessToken());
        }
        EventBus.getInstance().post(new RechargeSuccessEvent());
        setResult(RESULT_OK);

        closeWithResult();
    }

    @Override
    public void onCountDownFinished() {
        // Countdown callbacks can arrive while the screen is closing; the isFinishing check skips
        // the view updates in that case.
        if (!isFinishing()) {
            tvCountDown.setText("重新获取");
            // Enables the resend button again and shows the retry label.
            tvCountDown.setEnabledPlus(true);
        }
    }

    @Override
    public void onCountDownTick(long millisecond) {
        if (!isFinishing()) {
            tvCountDown.setEnabledPlus(false);
            // Shows whole seconds, rounded down: 59500 ms appears as 59s.
            tvCountDown.setText((millisecond / 1000) + "s");
        }
    }

    public static void start(Context context) {
        Intent intent;
        // Defaults to false, so the one-key flow is used whenever the SDK is available, unless
        // this flag has been set.
        boolean hasHideOneKeyLogin = PreferenceHelper.getInstance().getBoolean("hide_one_key_login", false);

        // For example, with the SDK available and the flag unset, LoginMethodActivity opens; if
        // either condition fails, this screen opens.
        if (MobileSdkManager.getInstance().isAvailable() && !hasHideOneKeyLogin) {
            // 一键登录
            intent = new Intent(context, LoginMethodActivity.class);
        } else {
            intent = new Intent(context, LoginActivity.class);
        }

        ActivityStarter.startActivity(intent);
    }

    @Override
    public String getScreenUrl() {
        try {
            // Looks up the screen URL by class name; if the lookup throws, the class name itself
            // is returned.
            return ScreenUrlRegistry.getScreenUrls().get(this.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
            return getClass().getName();
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // No extra tracking properties are attached to this screen.
        return null;
    }
}
