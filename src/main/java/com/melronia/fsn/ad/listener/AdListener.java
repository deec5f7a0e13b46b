/*
 * Callbacks a splash dialog gets from SplashAdLoader: onAdLoaded and onAdShown when it shows, then
 * onAdClose(true, true) when the time is up.
 */
package com.melronia.fsn.ad.listener;

import com.melronia.fsn.ad.AdResult;

/**
 * 开屏广告弹窗(热启动)的广告回调.
 */
public interface AdListener {
    void onAdLoaded(AdResult adResult);

    void onAdShown();

    void onAdDelayed();

    void onAdClick();

    void onAdSkip();

    void onAdClose(boolean isSplash, boolean isFinish);
}
