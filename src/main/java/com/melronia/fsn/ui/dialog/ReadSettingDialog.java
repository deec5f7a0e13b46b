package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.ReadSettings;
import com.melronia.fsn.utils.BrightnessUtils;
import com.melronia.fsn.utils.AsyncUtils;
import com.melronia.fsn.utils.ThemeUtils;
import com.melronia.fsn.widget.page.ReadTheme;
import com.velnodex.base.utils.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// 阅读器设置
public class ReadSettingDialog extends BaseDialog {

    private Activity activity;
    private LinearLayout contentLayout;
    private SeekBar seekBar;
    private ImageView lightIcon, darkIcon;
    private ToggleButton nightModeToggle;
    private boolean isNightMode;
    private ReadTheme theme;
    private CardView themeCard;


    public ReadSettingDialog(Activity activity) {
        super(activity, R.style.CustomDialogTheme);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_read_setting;
    }

    @Override
    protected void initData() {
    }

    // 开关切换时更新屏幕亮度并保存开关状态
    @SensorsDataInstrumented
    private void onNightModeToggled(CompoundButton buttonView, boolean isChecked) {
        int theme;
        if (isChecked) {
            theme = ThemeUtils.getBrightness(activity);
            BrightnessUtils.setBrightness(activity, theme);
        } else {
            theme = isNightMode ? ReadSettings.getInstance().getNightBrightness() : ReadSettings.getInstance().getDayBrightness();
            BrightnessUtils.setBrightness(activity, theme);
        }
        if(isNightMode) {
            ReadSettings.getInstance().setNightToggleChecked(isChecked);
        }else {
            ReadSettings.getInstance().setDayToggleChecked(isChecked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    protected void initListener() {
    }

    //应用明亮主题
    private void applyLightTheme() {
        int brightness = ReadSettings.getInstance().getDayBrightness();
        if (brightness >= 0) {
            seekBar.setProgress(brightness);
        }
        themeCard.setCardBackgroundColor(Color.parseColor("#1ABC7F42"));
        lightIcon.setImageResource(R.mipmap.icon_settings_sun_brown);
        darkIcon.setImageResource(R.mipmap.icon_moon_black);
        boolean nightMode = ReadSettings.getInstance().isDayToggleChecked();
        nightModeToggle.setChecked(nightMode);
        contentLayout.setBackgroundColor(ContextCompat.getColor(activity, theme.getBgColorRes()));
        seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_style));
        seekBar.setThumb(ContextCompat.getDrawable(activity, R.mipmap.thumbnail_pos));
        seekBar.setThumbOffset(0);
        nightModeToggle.setTextColor(ContextCompat.getColor(activity, R.color.gray_2));
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_right_toggle);
        nightModeToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    //应用夜间主题
    private void applyNightTheme() {
        int brightness = ReadSettings.getInstance().getNightBrightness();
        if (brightness >= 0) {
            seekBar.setProgress(brightness);
        }
        themeCard.setCardBackgroundColor(Color.parseColor("#1A555555"));
        lightIcon.setImageResource(R.mipmap.icon_settings_white);
        darkIcon.setImageResource(R.mipmap.icon_moon_black);
        boolean nightMode = ReadSettings.getInstance().isNightToggleChecked();
        nightModeToggle.setChecked(nightMode);
        contentLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.read_theme_night));
        seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_style_night));
        seekBar.setThumb(ContextCompat.getDrawable(activity, R.mipmap.thumbnail_pos_night));
        seekBar.setThumbOffset(0);
        nightModeToggle.setTextColor(ContextCompat.getColor(activity, R.color.gray_1));
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_right_toggle_night);
        nightModeToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    protected void initView() {
        Window dialogWindow = this.getWindow();
        if(dialogWindow!= null){
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.ReadSettingDialogAnimation);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);

        theme = ReadSettings.getInstance().getReadTheme();
        contentLayout = findViewById(R.id.layout_container);
        seekBar = findViewById(R.id.seekbar_light);
        lightIcon = findViewById(R.id.iv_light_icon);
        darkIcon = findViewById(R.id.iv_dark_icon);
        themeCard = findViewById(R.id.card_view_theme);
        nightModeToggle = findViewById(R.id.toggle_button);

        isNightMode = ReadSettings.getInstance().isNightMode();
        seekBar.setMax(255);
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener());
        nightModeToggle.setOnCheckedChangeListener((buttonView, isChecked) -> onNightModeToggled(buttonView, isChecked));

        if (isNightMode) {
            applyNightTheme();
        } else {
            applyLightTheme();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(getWindow() != null) {
            View decorView = getWindow().getDecorView();
            int uiOptions =View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    private class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if (seekBar.getId() == ReadSettingDialog.this.seekBar.getId() && b) {
                int minValue = 10;
                if (isNightMode && i <= minValue) {
                    i = minValue;
                }
                BrightnessUtils.setBrightness(activity, i);
                Logger.e("ReadSettingDialog", "================" + i);
                int finalI = i;
                AsyncUtils.runInBackground(() -> {
                    if (isNightMode) {
                        ReadSettings.getInstance().setNightBrightness(finalI);
                    } else {
                        ReadSettings.getInstance().setDayBrightness(finalI);
                    }
                });
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @SensorsDataInstrumented
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (nightModeToggle.isChecked()) {
                nightModeToggle.setChecked(false);
            }
            ReadSettings.getInstance().save();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    }
}
