/*
 * Lets the user change the saved gender after first start. initData(Bundle) reads key_gender and
 * shows the matching marker. A boy or girl tap updates AppConfig and PreferenceHelper, swaps the
 * markers and posts a GenderChangedEvent. It then queues message 1 on handler with a one-second
 * delay, and handleMessage closes the screen when it arrives. onDestroy empties the handler's
 * queue so that a pending close message is dropped.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.arms.mvp.ViewDefaults;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.di.component.DaggerGenderSettingComponent;
import com.melronia.fsn.enums.GenderEnum;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.GenderChangedEvent;
import com.melronia.fsn.contract.view.GenderSettingView;
import com.melronia.fsn.mvp.presenter.GenderSettingPresenter;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.MessageHandler;

public class GenderSettingActivity extends BaseActivity<GenderSettingPresenter> implements GenderSettingView, MessageHandler.HandlerCallback {

    /**
     * Calls back into handleMessage on this activity; the only message sent is what 1, from
     * delayFinish.
     */
    private final MessageHandler handler = new MessageHandler(this);

    @BindView(R.id.iv_girl_selected)
    ImageView ivGirlSelected;
    @BindView(R.id.iv_boy_selected)
    ImageView ivBoySelected;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_gender_settings;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // With nothing stored, the default is NORMAL. That matches neither branch, so both markers
        // keep the visibility set by the layout.
        int gender = PreferenceHelper.getInstance().getInt("key_gender", GenderEnum.NORMAL.getValue());
        if (gender == GenderEnum.BOY.getValue()) {
            ivGirlSelected.setVisibility(View.GONE);
            ivBoySelected.setVisibility(View.VISIBLE);
        } else if (gender == GenderEnum.GIRL.getValue()) {
            ivGirlSelected.setVisibility(View.VISIBLE);
            ivBoySelected.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_boy, R.id.iv_girl, R.id.iv_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_boy:
                AppConfig.getInstance().setGender(GenderEnum.BOY);
                PreferenceHelper.getInstance().put("key_gender", GenderEnum.BOY.getValue());
                ivGirlSelected.setVisibility(View.GONE);
                ivBoySelected.setVisibility(View.VISIBLE);
                // The event is posted at once; the screen closes only when the delayed message
                // arrives.
                EventBus.getInstance().post(new GenderChangedEvent());
                delayFinish(1000);
                break;
            case R.id.iv_girl:
                AppConfig.getInstance().setGender(GenderEnum.GIRL);
                PreferenceHelper.getInstance().put("key_gender", GenderEnum.GIRL.getValue());
                ivGirlSelected.setVisibility(View.VISIBLE);
                ivBoySelected.setVisibility(View.GONE);
                EventBus.getInstance().post(new GenderChangedEvent());
                delayFinish(1000);
                break;
            // Closes at once and leaves the stored gender unchanged.
            case R.id.iv_skip:
                closeSelf();
                break;
            default:
                break;
        }
    }

    /**
     * The delay is in milliseconds, so 1000 keeps the screen up for one second showing the new
     * marker.
     */
    public void delayFinish(long delay) {
        handler.sendEmptyMessageDelayed(1, delay);
    }

    public void closeSelf() {
        finish();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerGenderSettingComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) clears every pending message, including what 1.
        handler.removeMessages(1);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void launchActivity(Intent intent) {
        ViewDefaults.launchActivity(this, intent);
    }

    @Override
    public void handleMessage(Message msg) {
        closeSelf();
    }
}
