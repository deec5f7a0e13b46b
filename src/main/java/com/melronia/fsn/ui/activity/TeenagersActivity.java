/*
 * Lets the user turn teen mode on or off. initData sets the button label from the current mode in
 * AppConfig. Turning the mode off happens at once in onViewClicked. Turning it on opens a
 * TeenagersDialog, and the mode is written only when that dialog calls onTeenagersModeOpened. Both
 * paths store the mode in AppConfig, update the label, show a toast and post a
 * TeenagersModeChangedEvent so other screens can react.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.arms.mvp.ViewDefaults;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.di.component.DaggerTeenagersComponent;
import com.melronia.fsn.enums.TeenagersTypeEnum;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.TeenagersModeChangedEvent;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.contract.view.TeenagersView;
import com.melronia.fsn.mvp.presenter.TeenagersPresenter;
import com.melronia.fsn.ui.dialog.TeenagersDialog;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class TeenagersActivity extends BaseActivity<TeenagersPresenter> implements TeenagersView, TeenagersDialog.Callback, ScreenAutoTracker {
    @BindView(R.id.open_teenagers_mode)
    TextView openTeenagersMode;

    /**
     * Non-null only while a dialog is open. The dismiss listener clears it, which is what lets the
     * next tap open a new dialog.
     */
    private TeenagersDialog teenagersDialog;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.ac_teenagers;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerTeenagersComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    public void closePage() {
        finish();
    }

    @Override
    public void hideLoading() {
        // hideLoading and launchActivity delegate to the shared ViewDefaults helpers.
        ViewDefaults.hideLoading(this);
    }

    @Override
    public void launchActivity(Intent intent) {
        ViewDefaults.launchActivity(this, intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public String getScreenUrl() {
        try {
            // Looks the screen URL up by class name; only an exception from the lookup falls back
            // to the class name itself.
            return ScreenUrlRegistry.getScreenUrls().get(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getClass().getName();
    }

    @Override
    public void onTeenagersModeOpened() {
        // Runs after the dialog reports success. It stores YES, notifies subscribers, and flips
        // the label to the close action.
        AppConfig.getInstance().setTeenagersMode(TeenagersTypeEnum.YES.getValue());
        EventBus.getInstance().post(new TeenagersModeChangedEvent());
        ToastUtils.show(R.string.teenagers_mode_opened);
        openTeenagersMode.setText(R.string.close_teenagers_mode);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        boolean teenagersMode = AppConfig.getInstance().isTeenagersMode();
        openTeenagersMode.setText(teenagersMode ? R.string.close_teenagers_mode : R.string.open_teenagers_mode);
    }

    @OnClick({R.id.iv_back, R.id.open_teenagers_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closePage();
                break;
            case R.id.open_teenagers_mode:
                // When this stored flag is set, the click is dropped with no change and no
                // message.
                if (PreferenceHelper.getInstance().getBoolean("key_black_pay_user")) {
                    return;
                }
                if (!AppConfig.getInstance().isTeenagersMode()) {
                    // The null check keeps repeated taps from stacking several dialogs while one
                    // is open.
                    if (teenagersDialog == null) {
                        teenagersDialog = new TeenagersDialog(this, this);
                        teenagersDialog.setOnDismissListener(this::onDialogDismissed);
                        teenagersDialog.show();
                    }
                } else {
                    // Turning the mode off needs no confirmation: the new value, label, toast and
                    // event all follow immediately.
                    AppConfig.getInstance().setTeenagersMode(TeenagersTypeEnum.NO.getValue());
                    openTeenagersMode.setText(R.string.open_teenagers_mode);
                    ToastUtils.show(R.string.teenagers_mode_closed);
                    EventBus.getInstance().post(new TeenagersModeChangedEvent());
                }
                break;
            default:
                break;
        }
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // Releasing the reference here lets a later tap create a fresh dialog.
        teenagersDialog = null;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return null;
    }
}
