/*
 * Collects a feedback message and an optional contact, submits them through the presenter and
 * closes the page on success. As text is typed, onTextChanged updates a character counter out of
 * 100, enables the submit button only for non-empty text and shows a tip naming any alert keyword
 * found in the text. initData reads the alert keywords and a service phone number from
 * preferences. When the phone number is present, it reveals an online-chat row whose text opens
 * the dialer.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.arms.mvp.ViewDefaults;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConstants;
import com.melronia.fsn.contract.view.FeedbackView;
import com.melronia.fsn.di.component.DaggerFeedbackComponent;
import com.melronia.fsn.mvp.presenter.FeedbackPresenter;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description ：意见反馈
 */
public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackView, TextWatcher, ScreenAutoTracker {

    @BindView(R.id.tv_word_count)
    TextView tvWordCount;

    @BindView(R.id.et_feedback_content)
    EditText etFeedbackContent;
    @BindView(R.id.et_contact)
    EditText etContact;

    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_online_chat)
    LinearLayout llOnlineChat;
    @BindView(R.id.ll_online_chat_time)
    TextView llOnlineChatTime;

    @BindView(R.id.tv_tip)
    TextView tvTip;


    @BindView(R.id.tv_online_chat)
    TextView tvOnlineChat;


    private String[] customKeywords,alertKeywords;
    private boolean hasAlertKeyword;
    /**
     * Read from the form_position extra, defaulting to 1, and sent with the feedback. It also
     * chooses the type code passed to the presenter.
     */
    private int formPosition;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_feedback;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return null;
    }

    @Override
    public void killMyself() {
        ViewDefaults.killMyself(this);
    }

    @SensorsDataInstrumented
    private void dialPhone(String contact, View v){
        Intent intent;
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. An
        // empty number skips this step, but the click is still tracked.
        if(!TextUtils.isEmpty(contact)){
            intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + contact));

            activity.startActivity(intent);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerFeedbackComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public void onFeedbackSuccess() {
        ToastUtils.show(R.string.feedback_success);
        finishPage();
    }

    @Override
    public void launchActivity(Intent intent) {
        ViewDefaults.launchActivity(this, intent);
    }

    public void finishPage() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public String getScreenUrl() {
        try {
            // Maps the class name to a tracking URL, falling back to the class name only if the
            // lookup throws.
            return ScreenUrlRegistry.getScreenUrls().get(this.getClass().getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.getClass().getName();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        formPosition = getIntent().getIntExtra("form_position",1);
        etFeedbackContent.addTextChangedListener(this);
        // Starts the counter at zero to match the empty field before any text event fires.
        tvWordCount.setText("0/100");


        String fullKeywords = PreferenceHelper.getInstance().getString(AppConstants.KEY_FEEDBACK_KEYWORDS, AppConstants.DEFAULT_FEEDBACK_KEYWORDS);
        if(fullKeywords.contains(",")){
            customKeywords = fullKeywords.split(",");
        }

        String alertKey = PreferenceHelper.getInstance().getString("key_alert_keyword", "\u95ea\u9000,\u770b\u4e0d\u4e86,\u6253\u4e0d\u5f00,\u52a0\u8f7d\u4e0d\u51fa\u6765");
        // alertKeywords is what onTextChanged scans. A value without a comma is one keyword.
        if(alertKey.contains(",")){
            alertKeywords = alertKey.split(",");
        }else{
            alertKeywords = new String[]{alertKey};
        }

        // With no stored service number, the online-chat rows keep their layout visibility and get
        // no dial action.
        String phone = PreferenceHelper.getInstance().getString("key_service_tel");
        if(!TextUtils.isEmpty(phone)){
            llOnlineChat.setVisibility(View.VISIBLE);
            llOnlineChatTime.setVisibility(View.VISIBLE);
           tvOnlineChat.setOnClickListener(view -> dialPhone(phone,view));
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s.length() counts UTF-16 characters, so the counter shows characters.
        int wordCount = s.length();
        tvWordCount.setText(wordCount+"/100");
        // Empty text disables the button and dims it to half opacity; any text restores it.
        if(wordCount>0){
            btnSubmit.setEnabled(true);
            btnSubmit.setAlpha(1f);
        }else{
            btnSubmit.setEnabled(false);
            btnSubmit.setAlpha(0.5f);
        }

        // Keywords are checked only once the text has two or more characters. The loop does not
        // stop at a match, so when the text holds several keywords, the tip names the last one in
        // alertKeywords order.
        if(wordCount>=2){
            for (String keyword:alertKeywords) {
                if(s.toString().contains(keyword)){
                    hasAlertKeyword = true;
                    tvTip.setText(getString(R.string.fill_phone_num_tip,keyword));
                }
            }
            tvTip.setVisibility(hasAlertKeyword ? View.VISIBLE : View.GONE);
        }

        // Exactly 100 characters turns the counter red; any other length shows grey, for example
        // 99 gives 99/100 in grey.
        if(wordCount == 100){
            tvWordCount.setTextColor(Color.parseColor("#E64545"));
        }else {
            tvWordCount.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @OnClick({R.id.iv_back,  R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishPage();
                break;
            case R.id.btn_submit:
                String content = etFeedbackContent.getText().toString();
                // Checked again on submit, even though the button is disabled for empty text.
                if(TextUtils.isEmpty(content)) {
                    ToastUtils.show(R.string.feedback_tip);
                    return;
                }
                // The contact may be empty; it is sent as is.
                String contactWay = etContact.getText().toString();

                // formPosition 1 sends type code 2 to the presenter, and any other value sends 4.
                // formPosition itself is passed along in both cases.
                if(formPosition == 1){
                    mPresenter.submitFeedback(content,contactWay,2,formPosition);
                }else {
                    mPresenter.submitFeedback(content,contactWay,4,formPosition);
                }

                break;
        }
    }
}
