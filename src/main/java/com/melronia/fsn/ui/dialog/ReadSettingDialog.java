/*
 * Bottom sheet for reader settings. It always offers screen brightness with a follow-system
 * switch. When a PageLoader was supplied through the three-argument constructor, it also offers
 * text size, background theme, page-turn mode and a font picker. Brightness and switch state are
 * kept separately for day and night in the ReadSettings singleton. isNightMode, read once in
 * initView, decides which of the two sets every later change writes to.
 */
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.ReadSettings;
import com.melronia.fsn.callback.ReaderNightModeCallback;
import com.melronia.fsn.mvp.model.entity.FontModel;
import com.melronia.fsn.ui.adapter.FontTaskItemAdapter;
import com.melronia.fsn.utils.BrightnessUtils;
import com.melronia.fsn.util.ThreadUtils;
import com.melronia.fsn.utils.DensityUtil;
import com.melronia.fsn.utils.ThemeUtils;
import com.melronia.fsn.widget.page.PageLoader;
import com.melronia.fsn.widget.page.ReadTheme;
import com.melronia.fsn.widget.page.anim.PageMode;
import com.melronia.fsn.util.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// 阅读器设置
public class ReadSettingDialog extends BaseDialog {

    private Activity activity;
    private LinearLayout contentLayout;
    private SeekBar seekBar;
    private ImageView lightIcon, darkIcon;
    private ToggleButton followSystemToggle;
    /**
     * A snapshot taken in initView that nothing in this class updates afterward, so changes keep
     * going to the mode the dialog opened in.
     */
    private boolean isNightMode;
    private ReadTheme theme;
    private CardView themeCard;
    /**
     * Null with the one-argument constructor, which leaves the size, theme, mode and font controls
     * unwired. When set, it receives every change made through those controls.
     */
    private PageLoader pageLoader;
    /**
     * Called only from the font picker's callback, with the chosen font and the current text size.
     */
    private ReadSettingListener settingListener;


    public ReadSettingDialog(Activity activity) {
        super(activity, R.style.CustomDialogTheme);
        this.activity = activity;
    }

    /** The full reading settings: brightness, text size, theme, page mode and font. */
    public ReadSettingDialog(Activity activity, PageLoader pageLoader, ReadSettingListener listener) {
        this(activity);
        this.pageLoader = pageLoader;
        this.settingListener = listener;
    }

    /**
     * The font callback reads this field when it fires, so a listener set after the dialog opens
     * is the one used.
     */
    public void setSettingListener(ReadSettingListener listener) {
        this.settingListener = listener;
    }

    public interface ReadSettingListener {
        void onFontChanged(FontModel fontModel, int size);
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
    private void onFollowSystemToggled(CompoundButton buttonView, boolean isChecked) {
        int brightness;
        if (isChecked) {
            brightness = ThemeUtils.getBrightness(activity);
            BrightnessUtils.setBrightness(activity, brightness);
        } else {
            brightness = isNightMode ? ReadSettings.getInstance().getNightBrightness() : ReadSettings.getInstance().getDayBrightness();
            BrightnessUtils.setBrightness(activity, brightness);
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
        // Only a stored value of 0 or more moves the seek bar; a negative value leaves the thumb
        // where it was.
        int brightness = ReadSettings.getInstance().getDayBrightness();
        if (brightness >= 0) {
            seekBar.setProgress(brightness);
        }
        themeCard.setCardBackgroundColor(Color.parseColor("#1ABC7F42"));
        lightIcon.setImageResource(R.mipmap.icon_settings_sun_brown);
        darkIcon.setImageResource(R.mipmap.icon_moon_black);
        // Shows the day switch state. Since the change listener is already attached, this
        // setChecked runs onFollowSystemToggled if the state differs.
        boolean followSystem = ReadSettings.getInstance().isDayToggleChecked();
        followSystemToggle.setChecked(followSystem);
        // theme is assigned only in initView, so the background is the reading theme as it was
        // when the dialog was built.
        contentLayout.setBackgroundColor(ContextCompat.getColor(activity, theme.getBgColorRes()));
        seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_style));
        seekBar.setThumb(ContextCompat.getDrawable(activity, R.mipmap.thumbnail_pos));
        seekBar.setThumbOffset(0);
        followSystemToggle.setTextColor(ContextCompat.getColor(activity, R.color.gray_2));
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_right_toggle);
        followSystemToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    //应用夜间主题
    private void applyNightTheme() {
        // Mirrors the light version with night brightness, night switch state and night drawables.
        // The background is the fixed night color whatever the reading theme is.
        int brightness = ReadSettings.getInstance().getNightBrightness();
        if (brightness >= 0) {
            seekBar.setProgress(brightness);
        }
        themeCard.setCardBackgroundColor(Color.parseColor("#1A555555"));
        lightIcon.setImageResource(R.mipmap.icon_settings_white);
        darkIcon.setImageResource(R.mipmap.icon_moon_black);
        boolean followSystem = ReadSettings.getInstance().isNightToggleChecked();
        followSystemToggle.setChecked(followSystem);
        contentLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.read_theme_night));
        seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_style_night));
        seekBar.setThumb(ContextCompat.getDrawable(activity, R.mipmap.thumbnail_pos_night));
        seekBar.setThumbOffset(0);
        followSystemToggle.setTextColor(ContextCompat.getColor(activity, R.color.gray_1));
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_right_toggle_night);
        followSystemToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    protected void initView() {
        // Bottom-anchored, full width and content height; skipped when there is no window.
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
        followSystemToggle = findViewById(R.id.toggle_button);

        isNightMode = ReadSettings.getInstance().isNightMode();
        // Progress is passed to BrightnessUtils and stored without scaling, so the saved day and
        // night brightness share this 0 to 255 range.
        seekBar.setMax(255);
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener());
        // Attached before applyNightTheme or applyLightTheme calls setChecked. If the stored state
        // differs from the button's current one, opening the dialog therefore runs
        // onFollowSystemToggled once.
        followSystemToggle.setOnCheckedChangeListener((buttonView, isChecked) -> onFollowSystemToggled(buttonView, isChecked));

        if (isNightMode) {
            applyNightTheme();
        } else {
            applyLightTheme();
        }
        // The size, theme, mode and font controls are wired only when pageLoader exists.
        if (pageLoader != null) {
            initSettings();
        }
    }

    // 字号、主题、翻页模式与字体
    private void initSettings() {
        findViewById(R.id.ll_read_setting).setVisibility(View.VISIBLE);
        TextView sizeView = findViewById(R.id.tv_font_size);
        sizeView.setText(String.valueOf(ReadSettings.getInstance().getTextSize()));
        // Each tap moves the size by 2sp converted to pixels: up for the plus button, down for any
        // other view using this listener. The result is applied only within 12sp to 36sp in
        // pixels. At 3px per sp, 48 plus 6 gives 54, which lies within 36 to 108 and is applied;
        // 39 minus 6 gives 33, which is ignored. The next tap reads ReadSettings.getTextSize(), so
        // this relies on pageLoader.setTextSize storing the new size there.
        View.OnClickListener sizeListener = v -> {
            int step = DensityUtil.spToPx(2) * (v.getId() == R.id.tv_font_plus ? 1 : -1);
            int size = ReadSettings.getInstance().getTextSize() + step;
            if (size >= DensityUtil.spToPx(12) && size <= DensityUtil.spToPx(36)) {
                pageLoader.setTextSize(size);
                sizeView.setText(String.valueOf(size));
            }
        };
        findViewById(R.id.tv_font_minus).setOnClickListener(sizeListener);
        findViewById(R.id.tv_font_plus).setOnClickListener(sizeListener);
        // Each tap opens a new FontSelectDialog. The chosen font goes to settingListener with the
        // current text size, so the listener must be set before a font is picked.
        findViewById(R.id.tv_font).setOnClickListener(v -> new FontSelectDialog(activity, font ->
                settingListener.onFontChanged(font, ReadSettings.getInstance().getTextSize())).show());
        // Creates one colored radio button per ReadTheme except THEME_NIGHT, each 36dp square with
        // equal weight. A button is checked when its theme matches the one read in initView.
        RadioGroup themes = findViewById(R.id.rg_theme);
        for (ReadTheme item : ReadTheme.values()) {
            if (item == ReadTheme.THEME_NIGHT) {
                continue;
            }
            RadioButton button = new RadioButton(activity);
            button.setButtonDrawable(null);
            button.setBackgroundColor(ContextCompat.getColor(activity, item.getBgColorRes()));
            button.setChecked(item == theme);
            // Applies the tapped theme through pageLoader. Then, if the activity implements
            // ReaderNightModeCallback, it passes on the night flag that ReadSettings reports after
            // setTheme.
            button.setOnClickListener(v -> {
                pageLoader.setTheme(item);
                if (activity instanceof ReaderNightModeCallback) {
                    ((ReaderNightModeCallback) activity).setNightMode(ReadSettings.getInstance().isNightMode());
                }
            });
            int side = DensityUtil.dpToPx(36);
            themes.addView(button, new RadioGroup.LayoutParams(side, side, 1));
        }
        RadioGroup modes = findViewById(R.id.rg_page_mode);
        PageMode mode = ReadSettings.getInstance().getPageMode();
        // The saved mode picks the initial button: SCROLL and NONE map to their own buttons, and
        // any other mode maps to cover. The listener is attached after check(), so setting the
        // initial selection does not call setPageMode.
        modes.check(mode == PageMode.SCROLL ? R.id.rb_mode_scroll : mode == PageMode.NONE ? R.id.rb_mode_none : R.id.rb_mode_cover);
        // Any id other than scroll or none, such as the cover button, becomes COVER.
        modes.setOnCheckedChangeListener((group, checkedId) -> pageLoader.setPageMode(checkedId == R.id.rb_mode_scroll
                ? PageMode.SCROLL : checkedId == R.id.rb_mode_none ? PageMode.NONE : PageMode.COVER));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hides the status and navigation bars in immersive mode on every start, as the font
        // dialog does.
        if(getWindow() != null) {
            View decorView = getWindow().getDecorView();
            int uiOptions =View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Adds nothing to the base show; theme colors are applied in initView rather than here.
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * Applies brightness live during a drag and stores it under the current mode. Turning off
     * follow-system and saving happen when the drag ends.
     */
    private class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is false for the setProgress calls in the apply methods, so opening the
            // dialog never changes the screen brightness through this listener.
            if (seekBar.getId() == ReadSettingDialog.this.seekBar.getId() && fromUser) {
                int minValue = 10;
                // In night mode the value is raised to at least 10, so a drag to 4 applies and
                // stores 10. Day mode allows 0.
                if (isNightMode && progress <= minValue) {
                    progress = minValue;
                }
                BrightnessUtils.setBrightness(activity, progress);
                Logger.e("ReadSettingDialog", "================" + progress);
                // Copied to an effectively final local for the background lambda, because progress
                // may be reassigned above. The screen change is immediate, while storing happens
                // off the main thread.
                int brightness = progress;
                ThreadUtils.runInBackground(() -> {
                    if (isNightMode) {
                        ReadSettings.getInstance().setNightBrightness(brightness);
                    } else {
                        ReadSettings.getInstance().setDayBrightness(brightness);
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
            // Any manual drag turns follow-system off. setChecked(false) runs
            // onFollowSystemToggled, which reapplies the stored day or night brightness. save()
            // runs after that, so the switch change is included.
            if (followSystemToggle.isChecked()) {
                followSystemToggle.setChecked(false);
            }
            ReadSettings.getInstance().save();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    }
}
