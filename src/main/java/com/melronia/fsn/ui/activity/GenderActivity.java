/*
 * Asks for a reading gender on first start and moves on to the label screen or the main screen.
 * initData(Bundle) records entry analytics and registers resultLauncher. The launcher's callback
 * runs onActivityResult, and that is the only place the shown code starts MainActivity. A boy or
 * girl tap calls saveGender, switches the marker images and launches BookLabelActivity through the
 * launcher. Skip builds a RESULT_OK result by hand and passes it to the same callback, so both
 * paths share one exit.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.arms.mvp.ViewDefaults;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.di.component.DaggerGenderComponent;
import com.melronia.fsn.enums.GenderEnum;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.contract.view.GenderView;
import com.melronia.fsn.mvp.model.remote.req.BaseLogReq;
import com.melronia.fsn.mvp.presenter.GenderPresenter;
import com.melronia.fsn.ui.activity.book_label.BookLabelActivity;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.log.EventLogSender;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reading preference screen. Picking boy or girl saves the choice and opens the label screen.
 * MainActivity opens when that screen returns RESULT_OK, or at once on 跳过.
 */
public class GenderActivity extends BaseActivity<GenderPresenter> implements GenderView, ScreenAutoTracker {

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so this is set
     * in initData. openBookLabel depends on it being set.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Any code other than RESULT_OK, such as a cancel when the user backs out of the label screen,
     * leaves this screen open so the user can pick again.
     */
    private void onActivityResult(ActivityResult result) {
        if (result == null) return;
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            finish();
        }
    }

    @BindView(R.id.iv_girl_selected)
    ImageView ivGirlSelected;
    @BindView(R.id.iv_boy_selected)
    ImageView ivBoySelected;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_gender;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Analytics.track("gender_enter", "进入偏好选择页");
        // The lambda routes every returned result into onActivityResult.
        resultLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            onActivityResult(result);
        });
    }

    public void initData() {
        ViewDefaults.initActivityHelper(this);
    }

    @OnClick({R.id.iv_boy, R.id.iv_girl, R.id.iv_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_boy:
                // The choice is saved before the label screen is launched, so the preference is
                // stored even if that screen is cancelled.
                saveGender(GenderEnum.BOY, "event.boy");
                ivGirlSelected.setVisibility(View.GONE);
                ivBoySelected.setVisibility(View.VISIBLE);
                Analytics.track("gender_boy", "启动页阅读偏好_男生");
                openBookLabel(1000);
                break;
            case R.id.iv_girl:
                saveGender(GenderEnum.GIRL, "event.girl");
                ivGirlSelected.setVisibility(View.VISIBLE);
                ivBoySelected.setVisibility(View.GONE);
                Analytics.track("gender_girl", "启动页阅读偏好_女生");
                openBookLabel(1000);
                break;
            case R.id.iv_skip: // 跳过: 不保存偏好, 直接进入首页
                // The data Intent is null; onActivityResult reads only the result code.
                onActivityResult(new ActivityResult(RESULT_OK, null));
                break;

            default:
                break;
        }
    }

    /**
     * Stores the enum's int value under key_gender, the key that GenderSettingActivity reads back.
     * It also updates AppConfig and sends an event_gender_select log whose l0 property holds that
     * same value.
     */
    public void saveGender(GenderEnum gender, String event) {
        PreferenceHelper.getInstance().put("key_gender", gender.getValue());
        AppConfig.getInstance().setGender(gender);

        BaseLogReq req = new BaseLogReq("event_gender_select");
        HashMap params = new HashMap<>();
        params.put("l0", gender.getValue());
        req.addProperties(params);
        EventLogSender.INSTANCE.send(req);
    }

    /**
     * Launching through resultLauncher routes the label screen's result back to onActivityResult.
     */
    public void openBookLabel(long delay) {
        Intent intent = new Intent(this, BookLabelActivity.class);
        resultLauncher.launch(intent);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // No extra properties are supplied for screen tracking.
        return null;
    }

    /**
     * Looks up this class name in ScreenUrlRegistry. The class name is returned only when the
     * lookup throws; a map with no entry for the key returns null instead.
     */
    @Override
    public String getScreenUrl() {
        try {
            return ScreenUrlRegistry.getScreenUrls().get(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getClass().getName();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerGenderComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void launchActivity(Intent intent) {
        // Uses GenderView's default launchActivity method.
        GenderView.super.launchActivity(intent);
    }
}
