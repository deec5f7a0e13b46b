/*
 * Callbacks the splash screen gets from SplashAdLoader: the ad and its showing, then completion
 * and readiness to leave. SplashAdLoader never calls onSplashError or onAdSkip.
 */
package com.melronia.fsn.ad;

/**
 * 启动页开屏广告回调.
 */
public interface AdListener {
    /**
     * 广告关闭(可以离开启动页)
     */
    void onSplashReady(boolean ready, boolean manualUnbind);

    void onSplashError();

    /**
     * 广告倒计时结束
     */
    void onSplashComplete();

    void onSplashAd(AdResult ad);

    void onAdShow();

    void onAdSkip();
}
