/*
 * Runs the feedback form: after each edit of the content field, the word counter and the state of
 * the submit button are updated. A submit click passes the content and contact text to the
 * presenter. A QQ group read from preferences in initData can be copied to the clipboard with one
 * tap. The activity closes from the back button or after onFeedbackSuccess.
 */
package com.melronia.fsn.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.di.component.DaggerFeedbackComponent;
import com.melronia.fsn.di.component.FeedbackComponent;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.view.FeedbackView;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.mvp.presenter.FeedbackPresenter;

public class VipFeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackView, TextWatcher {


    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.tv_word_count)
    TextView tvWordCount;
    @BindView(R.id.et_feedback_content)
    EditText etFeedbackContent;
    @BindView(R.id.et_contact)
    EditText etContact;
    /** The QQ group the copy button copies: the stored one, or the first of a comma list. */
    private String qqGroup;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        FeedbackComponent.Builder builder = DaggerFeedbackComponent.builder();
        builder.appComponent(appComponent);
        builder.view(this);
        builder.build().inject(this);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_vip_feedback;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        etFeedbackContent.addTextChangedListener(this);
        // Starts the counter at zero; onTextChanged rewrites it after each edit.
        tvWordCount.setText("0/100");
        String qqGroupStr = PreferenceHelper.getInstance().getString(AppConfig.KEY_QQ_GROUP, AppConfig.DEFAULT_QQ_GROUP);
        qqGroup = qqGroupStr;
        // For example, a stored value of 111,222 gives 111, while a value without a comma is used
        // whole.
        if (qqGroupStr.contains(",")){
            String[] groupArr = qqGroupStr.split(",");
            qqGroup = groupArr[0];
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ActivityStarter.showMessage(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the whole text each time, so pasted and deleted text are counted as well.
        int charCount = s.length();
        tvWordCount.setText(charCount+"/100");
        // The submit button is enabled and fully opaque only while the content is non-empty; when
        // the content is empty it is disabled and drawn at half opacity.
        if (charCount > 0) {
            btnSubmit.setEnabled(true);
            btnSubmit.setAlpha(1);
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setAlpha(0.5f);
        }
        // Only a count of exactly 100 gets the first colour; every other count, including counts
        // above 100, gets the second.
        if (charCount == 100) {
            tvWordCount.setTextColor(Color.parseColor("#E64545"));
        } else {
            tvWordCount.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void onFeedbackSuccess() {
        ToastUtils.show(R.string.text_feedback_success);
        closeActivity();
    }

    @OnClick({R.id.iv_back, R.id.btnSubmit,R.id.tvQQGroup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeActivity();
                break;
            case R.id.tvQQGroup:
                copyQq(qqGroup);
                break;
            case R.id.btnSubmit:
                String feedbackContent = etFeedbackContent.getText().toString();
                // initData never disables the button, so a click before any edit can arrive with
                // empty content; this check covers that case.
                if (TextUtils.isEmpty(feedbackContent)) {
                    ToastUtils.show(R.string.text_input_feedback);
                    break;
                }
                // The contact field may be empty; only the content is checked.
                String contact = etContact.getText().toString();
                mPresenter.submitFeedback(feedbackContent, contact, 4, 2);
                break;
        }
    }

    public void copyQq(String contact) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
        ClipData clipData = ClipData.newPlainText("Label", contact);
// 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(clipData);
        ToastUtils.show("QQ复制成功");
    }


    /**
     * The shared exit for the back button and for a successful submit.
     */
    public void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
