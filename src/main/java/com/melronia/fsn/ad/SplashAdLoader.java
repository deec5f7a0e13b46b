/*
 * Drives one splash ad on a timer. The constructor prepares a type-1 AdResult, whose view
 * SplashAdNetwork makes only when a listener asks for it. show posts the delivered and shown
 * callbacks to the main thread, then the close callbacks SplashAdNetwork.SHOW_MILLIS later. The
 * constructor used sets exactly one of the two listeners, and only that one is called. destroy
 * clears the ad and removes every pending post, so a closed screen gets no late callbacks.
 */
package com.melronia.fsn.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 开屏广告加载器. 创建时即预加载广告(isReady); show() 展示已加载的广告, load() 加载并展示.
 * 广告送达、展示、关闭都在主线程回调, 启动页用 {@link AdListener}, 开屏弹窗用
 * {@link com.melronia.fsn.ad.listener.AdListener}.
 */
public class SplashAdLoader {
    private final Activity activity;
    private final AdListener splashListener;
    private final com.melronia.fsn.ad.listener.AdListener dialogListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdResult ad;
    private boolean destroyed;

    public SplashAdLoader(Activity activity, AdListener listener) {
        this(activity, listener, null);
    }

    public SplashAdLoader(Activity activity, com.melronia.fsn.ad.listener.AdListener listener) {
        this(activity, null, listener);
    }

    private SplashAdLoader(Activity activity, AdListener splashListener,
                           com.melronia.fsn.ad.listener.AdListener dialogListener) {
        this.activity = activity;
        this.splashListener = splashListener;
        this.dialogListener = dialogListener;
        preload();
    }

    private void preload() {
        // The lambda defers createAdView until getSplashView is called, so no view is built here.
        ad = new AdResult(1, () -> SplashAdNetwork.createAdView(activity), null);
    }

    public boolean isReady() {
        return ad != null && !destroyed;
    }

    /**
     * Works the same as show; nothing is fetched, because the ad was prepared in the constructor.
     */
    public void load() {
        show();
    }

    /**
     * 展示广告: 送达广告后回调展示, 到时间后回调关闭.
     */
    public void show() {
        if (!isReady()) {
            return;
        }
        // Copied to a local because the posted lambda runs later, by which time destroy may have
        // cleared the field.
        final AdResult result = ad;
        handler.post(() -> {
            if (splashListener != null) {
                splashListener.onSplashAd(result);
                splashListener.onAdShow();
            } else if (dialogListener != null) {
                dialogListener.onAdLoaded(result);
                dialogListener.onAdShown();
            }
        });
        // Each show call schedules its own close, so two show calls before destroy give two
        // closes.
        handler.postDelayed(() -> {
            if (splashListener != null) {
                splashListener.onSplashComplete();
                splashListener.onSplashReady(true, false);
            } else if (dialogListener != null) {
                // The dialog listener gets isSplash and isFinish both as true.
                dialogListener.onAdClose(true, true);
            }
        }, SplashAdNetwork.SHOW_MILLIS);
    }

    public void destroy() {
        destroyed = true;
        ad = null;
        // A null token removes every pending callback of this handler, both the delivery post and
        // the close post.
        handler.removeCallbacksAndMessages(null);
    }
}
