/*
 * Maps each reader theme to colour resources for the page background, body text and menus. Most
 * accessors return one of the three stored resources, and a few choose a night resource when the
 * theme is THEME_NIGHT. The static helpers turn a colour into something drawable: createBackground
 * resolves the background through AppConfig's context, and createColorDrawable resolves any colour
 * with the caller's context. Accessors return resource ids, not resolved colours, so callers still
 * pass them through ContextCompat.getColor or similar.
 */
package com.melronia.fsn.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;

/**
 * 阅读主题: page background, text and menu colours (colour resources) of each theme.
 */
public enum ReadTheme {
    THEME_DEFAULT(R.color.read_theme_default, R.color.read_contentTextColor_normal, R.color.read_menu_default),
    THEME_YELLOW(R.color.read_theme_yellow, R.color.read_contentTextColor_normal, R.color.read_menu_yellow),
    THEME_GREEN(R.color.read_theme_green, R.color.read_contentTextColor_normal, R.color.read_menu_green),
    /**
     * Only THEME_NIGHT uses the night text colour; the other three themes share the normal text
     * colour and differ only in background and menu colour.
     */
    THEME_NIGHT(R.color.read_theme_night, R.color.read_contentTextColor_night, R.color.readBottomMenuNight);

    private final int bgColor;
    private final int textColor;
    private final int menuBgColor;

    ReadTheme(@ColorRes int bgColor, @ColorRes int textColor, @ColorRes int menuBgColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.menuBgColor = menuBgColor;
    }

    @ColorRes
    public int getBgColorRes() {
        return bgColor;
    }

    @ColorRes
    public int textColorRes() {
        return textColor;
    }

    @ColorRes
    public int getTextColor() {
        return textColor;
    }

    @ColorRes
    public int getMenuBgColor() {
        return menuBgColor;
    }

    @ColorRes
    public int getMenuTextColor() {
        // On the light themes menu text takes the page's normal text colour; only THEME_NIGHT gets
        // its own menu text colour.
        return this == THEME_NIGHT ? R.color.read_menuTextColor_night : R.color.read_contentTextColor_normal;
    }

    /** Outline of the buy button drawn on locked chapters. */
    @ColorRes
    public int buttonStrokeColorRes() {
        return this == THEME_NIGHT ? R.color.read_menuTextColor_night : R.color.colorPrimary;
    }

    @ColorRes
    public int batteryColorRes() {
        return textColor;
    }

    @ColorRes
    public int progressColorRes() {
        return textColor;
    }

    /** A one-pixel bitmap of the theme's background colour, stretched over the page when drawn. */
    public static Bitmap createBackground(ReadTheme theme) {
        // ARGB_8888 keeps the colour's alpha channel, so a translucent background colour stays
        // translucent.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ContextCompat.getColor(AppConfig.getInstance().getContext(), theme.bgColor));
        return bitmap;
    }

    public static Drawable createColorDrawable(Context context, @ColorRes int color) {
        // A divider needs a height: one pixel.
        return new ColorDrawable(ContextCompat.getColor(context, color)) {
            @Override
            public int getIntrinsicHeight() {
                // Only the height is overridden; the width keeps the ColorDrawable default, so the
                // drawable fills whatever width its bounds give it.
                return 1;
            }
        };
    }

    /** Colours the reader's ad banner takes from the theme. */
    @ColorRes
    public int getBackgroundColor() {
        return bgColor;
    }

    @ColorRes
    public int getCoverColor() {
        // The ad cover switches to its night resource only for THEME_NIGHT, in the same way as the
        // menu text.
        return this == THEME_NIGHT ? R.color.read_ad_cover_night : R.color.read_ad_cover;
    }

    @ColorRes
    public int getPrimaryTextColor() {
        return textColor;
    }

    @ColorRes
    public int getSecondaryTextColor() {
        return textColor;
    }

    @ColorRes
    public int getTertiaryTextColor() {
        return textColor;
    }

    @ColorRes
    public int getAccentColor() {
        // Because this delegates to buttonStrokeColorRes, the accent is colorPrimary on the light
        // themes and the night menu text colour at night.
        return buttonStrokeColorRes();
    }
}
