/*
 * Handles the verification-code step of phone login. initData reads the phone number from the
 * intent, focuses the code field, shows the number's last four characters in the subtitle and asks
 * the presenter to send a code. The countdown callbacks onCountDownTick and onCountDownFinished
 * disable and then re-enable the resend text. The login button is enabled only while the field
 * holds four characters, and tapping it passes the phone and code to the presenter. onLoginSuccess
 * stores the user and token, posts a refresh event and closes with RESULT_OK.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;
import com.melronia.fsn.util.Logger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.di.component.DaggerVerifyCodeComponent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.contract.view.VerifyCodeView;
import com.melronia.fsn.mvp.model.entity.Token;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.presenter.VerifyCodePresenter;
import com.melronia.fsn.utils.ToastUtils;

public class VerifyCodeActivity extends BaseActivity<VerifyCodePresenter> implements VerifyCodeView, TextWatcher {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_welcome_login)
    TextView tvWelcomeLogin;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_login)
    Button tvLogin;

    /**
     * Set once in initData from the phone intent extra, then reused for resending and verifying.
     */
    private String phone;

    /**
     * The same gray is used for the ticking text, its span and the finished resend text.
     */
    private int countDownColor = Color.parseColor("#999999");

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerVerifyCodeComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.ac_verify_code;
    }

    @Override
    public void showMessage(@NonNull String message) {
        Logger.log(message);
        ToastUtils.show(message);
    }

    public void closePage() {
        finish();
    }

    @Override
    public void hideLoading() {
        // hideLoading and launchActivity fall through to the VerifyCodeView interface defaults.
        VerifyCodeView.super.hideLoading();
    }

    @Override
    public void onLoginSuccess(User user) {
        AppConfig.getInstance().setUser(user);
        // The access token is stored only when both the user and its token are present, while the
        // user is stored in every case.
        if (user != null && user.getToken() != null) {
            Token token = user.getToken();
            AppConfig.getInstance().setAccessToken(token.getFullAccessToken());
        }
        // Posts the same event the settings screen posts after logout. RESULT_OK is set before
        // closing so the caller receives it.
        EventBus.getInstance().post(new RechargeSuccessEvent());
        setResult(Activity.RESULT_OK);
        closePage();
    }

    @Override
    public void onSendCodeResult(String message) {

    }

    @Override
    public void onCountDownFinished() {
        // Skipped once finishing, since a countdown callback can still arrive while the page is
        // closing.
        if (!isFinishing()) {
            tvCountDown.setText("重新获取");
            tvCountDown.setTextColor(countDownColor);
            tvCountDown.setEnabled(true);
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void launchActivity(Intent intent) {
        VerifyCodeView.super.launchActivity(intent);
    }

    @Override
    public void onCountDownTick(long millisUntilFinished) {
        if (!isFinishing()) {
            // The resend text is disabled while the countdown ticks, so tapping it does nothing
            // until onCountDownFinished enables it again.
            tvCountDown.setEnabled(false);
            tvCountDown.setTextColor(countDownColor);
            // Whole seconds come from integer division: 59000 ms gives "59s" and 5500 ms gives
            // "5s". The span covers characters 0 to 2, which is the number for "59s" and the whole
            // text for "5s".
            String sourceString = millisUntilFinished / 1000 + "s";
            Spannable spannable = new SpannableString(sourceString);
            spannable.setSpan(new ForegroundColorSpan(countDownColor), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvCountDown.setText(spannable);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");

        // Without a phone number nothing else is set up: no text watcher, no focus and no code
        // request.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        etVerifyCode.addTextChangedListener(this);

        // The last four characters of the number are used in the subtitle.
        String subTitle = phone.substring(phone.length() - 4);

        etVerifyCode.setFocusable(true);
        etVerifyCode.setFocusableInTouchMode(true);
        etVerifyCode.requestFocus();
        showKeyboard(etVerifyCode);

        tvSubTitle.setText(getString(R.string.text_verify_code_subtitle, subTitle));

        // The send request is skipped if mPresenter is null.
        if (mPresenter != null) {
            mPresenter.sendCode(phone);
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_count_down, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_x:
                setResult(Activity.RESULT_CANCELED);
                closePage();
                break;
            case R.id.tv_count_down:
                // Clears the old code before asking for a new one. Through the text watcher, this
                // also disables the login button.
                etVerifyCode.setText("");
                mPresenter.sendCode(phone);
                break;
            case R.id.tv_login:

                String code = etVerifyCode.getText().toString();

                // Empty input shows a toast and stops here without calling the presenter.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(R.string.boundPhone);
                    return;
                }

                mPresenter.verifyCode(phone, code);

                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // Login is enabled only at exactly four characters. Any other length, including empty,
        // dims the button to half opacity and disables it.
        if (!TextUtils.isEmpty(text) && text.length() == 4) {
            tvLogin.setAlpha(1f);
            tvLogin.setEnabled(true);
        } else {
            tvLogin.setAlpha(0.5f);
            tvLogin.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
