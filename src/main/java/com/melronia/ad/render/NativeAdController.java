package com.melronia.ad.render;

import android.view.View;

/**
 * 自渲染信息流广告: its view and the colours it takes from the page.
 */
public interface NativeAdController {
    View getAdView();

    void setPrimaryTextColor(int color);

    void setSecondaryTextColor(int color);

    void setTertiaryTextColor(int color);

    void setAccentColor(int color);

    void setButtonBackground(int drawableRes);

    void setNightMode(boolean nightMode);
}
