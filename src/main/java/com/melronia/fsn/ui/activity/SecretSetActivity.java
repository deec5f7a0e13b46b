/*
 * A privacy settings page. A switch backed by a stored preference turns recommendation push on or
 * off and posts each change on the event bus, and three rows open either the system app settings
 * or an OAID settings page. The permission rows show whether the phone-state and storage
 * permissions are granted. They are refreshed in onResume, so the labels change after the user
 * returns from the system settings.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.RecommendPushChangedEvent;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.SettingsNavigator;
import com.velnodex.base.utils.PermissionUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class SecretSetActivity extends BaseActivity implements ScreenAutoTracker {

    @BindView(R.id.sc_rank)
    Switch scRank;
    @BindView(R.id.tv_setting_phone)
    TextView tvSettingPhone;
    @BindView(R.id.tv_setting_sd)
    TextView tvSettingSd;


    /**
     * No component is built, so this page has no injected presenter.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_secret_set;
    }

    /**
     * 获取页面路径
     *
     * @return 当前页面路径
     */
    @Override
    public String getScreenUrl() {
        try {
            return ScreenUrlRegistry.getScreenUrls().get(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
            return getClass().getName();
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Returning null means no extra properties are attached to this screen's tracking.
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Defaults to true, so push stays on until the user turns it off.
        boolean isReceive = PreferenceHelper.getInstance().getBoolean("key_open_recommend_push", true);
        scRank.setChecked(isReceive);
        // The listener is attached after setChecked, so loading the saved state neither writes the
        // preference nor posts an event. Each later toggle saves the new value first and then
        // posts RecommendPushChangedEvent.
        scRank.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceHelper.getInstance().putBoolean("key_open_recommend_push", isChecked);
            EventBus.getInstance().post(new RecommendPushChangedEvent());
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
    }

    @OnClick({R.id.back, R.id.tv_setting_phone, R.id.tv_setting_sd,R.id.tv_setting_oaid})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_setting_phone:
            // Both permission rows open the same app settings page, where the user can grant or
            // revoke either permission.
            case R.id.tv_setting_sd:
                PermissionUtils.openAppSettings(mContext);
                break;
            case R.id.tv_setting_oaid:
                SettingsNavigator.open(mContext,SettingsNavigator.OAID_PAGE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvSettingPhone.setText(PermissionUtils.hasPermission(mContext, Manifest.permission.READ_PHONE_STATE) ? "已开启" : "去设置");
        tvSettingSd.setText(PermissionUtils.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) ? "已开启" : "去设置");
    }
}
