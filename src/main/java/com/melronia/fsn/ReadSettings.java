/*
 * Reads and writes every reader setting in one SharedPreferences file named read_settings, looked
 * up from the app context on each call. All setters go through put, which picks the typed write
 * from the value's class and applies it in the background. A getter returns a fixed default for a
 * key never written. Enum settings are stored by name and fall back to their default when the
 * stored name matches no constant.
 */
package com.melronia.fsn;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.widget.page.ReadTheme;
import com.melronia.fsn.widget.page.anim.PageMode;

/**
 * 阅读器设置: the one store of the reader's settings (theme, night mode, text size, page mode,
 * font, brightness and the options of the reading-settings screen). Every value is written at
 * once; {@link #save()} forces the pending writes to disk.
 */
public class ReadSettings {
    /**
     * Created eagerly, so getInstance never returns null; the object keeps no fields, and every
     * value lives in the preferences file.
     */
    private static final ReadSettings INSTANCE = new ReadSettings();

    public static ReadSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Android returns the same SharedPreferences instance for the same name within a process,
        // so each call sees the values written through earlier ones.
        return AppConfig.getInstance().getContext().getSharedPreferences("read_settings", Context.MODE_PRIVATE);
    }

    private void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Booleans and Integers go to their typed put. Anything else, enum names and paths
        // included, is stored as its toString. A null is passed to putString, which removes the
        // key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // getter called right after a setter already sees the new value.
        editor.apply();
    }

    public void save() {
        // commit runs on the calling thread, unlike the apply used by every setter.
        prefs().edit().commit();
    }

    public boolean isNightMode() {
        return prefs().getBoolean("night_mode", false);
    }

    public void setNightMode(boolean nightMode) {
        put("night_mode", nightMode);
    }

    /** The day theme; night mode is kept apart in {@link #isNightMode()}. */
    public ReadTheme getReadTheme() {
        try {
            // A stored name that matches no ReadTheme makes valueOf throw
            // IllegalArgumentException, which gives THEME_DEFAULT.
            return ReadTheme.valueOf(prefs().getString("read_theme", ReadTheme.THEME_DEFAULT.name()));
        } catch (IllegalArgumentException e) {
            return ReadTheme.THEME_DEFAULT;
        }
    }

    public void setReadTheme(ReadTheme theme) {
        put("read_theme", theme.name());
    }

    public PageMode getPageMode() {
        try {
            return PageMode.valueOf(prefs().getString("page_mode", PageMode.COVER.name()));
        } catch (IllegalArgumentException e) {
            return PageMode.COVER;
        }
    }

    public void setPageMode(PageMode mode) {
        put("page_mode", mode.name());
    }

    /** Text size in px; 18sp by default. */
    public int getTextSize() {
        // The default is derived from scaledDensity: at a scale of 3.0, 18sp gives 54px, and the
        // cast drops any fraction. The default is never stored, so it follows font-scale changes
        // until a size is set.
        int def = (int) (18 * AppConfig.getInstance().getContext().getResources().getDisplayMetrics().scaledDensity);
        return prefs().getInt("text_size", def);
    }

    public void setTextSize(int textSize) {
        put("text_size", textSize);
    }

    /** Path of the chosen font file; empty for the system font. */
    public String getFontPath() {
        return prefs().getString("font_path", "");
    }

    public void setFontPath(String path) {
        // A null path goes through putString(null), which removes the key, so getFontPath returns
        // empty again.
        put("font_path", path);
    }

    public int getDayBrightness() {
        // Returns -1 until a brightness is set; day and night keep separate values.
        return prefs().getInt("day_brightness", -1);
    }

    public void setDayBrightness(int brightness) {
        put("day_brightness", brightness);
    }

    public int getNightBrightness() {
        return prefs().getInt("night_brightness", -1);
    }

    public void setNightBrightness(int brightness) {
        put("night_brightness", brightness);
    }

    public boolean isDayToggleChecked() {
        // Both follow-system toggles read as true until they are written.
        return prefs().getBoolean("day_follow_system", true);
    }

    public void setDayToggleChecked(boolean checked) {
        put("day_follow_system", checked);
    }

    public boolean isNightToggleChecked() {
        return prefs().getBoolean("night_follow_system", true);
    }

    public void setNightToggleChecked(boolean checked) {
        put("night_follow_system", checked);
    }

    /** Line spacing: 1 small, 2 big, 3 own. */
    public int getLineExtra() {
        // An unset value reads as 2; no range is checked, so any int that is set is read back as
        // is.
        return prefs().getInt("line_extra", 2);
    }

    public void setLineExtra(int lineExtra) {
        put("line_extra", lineExtra);
    }

    public boolean isShowMenu() {
        return prefs().getBoolean("show_menu", true);
    }

    public void setShowMenu(boolean show) {
        put("show_menu", show);
    }

    public boolean isSingleFinger() {
        return prefs().getBoolean("single_finger", false);
    }

    public void setSingleFinger(boolean singleFinger) {
        put("single_finger", singleFinger);
    }

    public boolean isAutoLock() {
        return prefs().getBoolean("auto_lock", false);
    }

    public void setAutoLock(boolean autoLock) {
        put("auto_lock", autoLock);
    }

    public boolean isVolumeTurnPage() {
        return prefs().getBoolean("volume_turn_page", false);
    }

    public void setVolumeTurnPage(boolean volumeTurnPage) {
        put("volume_turn_page", volumeTurnPage);
    }

    public boolean isKeepScreenOn() {
        return prefs().getBoolean("keep_screen_on", true);
    }

    /**
     * No setter in this class writes this key or the next three; their getters return the stored
     * value or the default shown.
     */
    public boolean isFollowSystemSettings() {
        return prefs().getBoolean("follow_system", false);
    }

    public boolean isUseSystemStatusBar() {
        return prefs().getBoolean("use_system_status_bar", false);
    }

    public boolean isStatusBarThemeColor() {
        return prefs().getBoolean("status_bar_theme_color", false);
    }

    public int getStatusBarColor() {
        return prefs().getInt("status_bar_color", Color.BLACK);
    }

    public int getNightStatusBarColor() {
        return prefs().getInt("night_status_bar_color", Color.BLACK);
    }
}
