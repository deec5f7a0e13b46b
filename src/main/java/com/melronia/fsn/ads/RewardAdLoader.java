/*
 * Base for loaders of a single reward-video position. load checks the position's server switch,
 * fetches the video, wraps it as a RewardAd bound to the callback, reports it ready, and shows it
 * at once when asked. release marks the loader finished and cancels any ad it holds. A video that
 * arrives after release is destroyed instead of being used.
 */
package com.melronia.fsn.ads;

import android.app.Activity;

import com.adnet.PlaceholderAds;
import com.melronia.ad.callback.AdCallback;
import com.melronia.ad.core.reward.base.RewardAd;

/**
 * Loads the reward video of one ad position and hands it to the callback.
 */
abstract class RewardAdLoader {
    protected final Activity activity;
    protected final AdCallback callback;
    private final String adCode;
    protected RewardAd rewardAd;
    private boolean released;

    RewardAdLoader(Activity activity, String adCode, AdCallback callback) {
        this.activity = activity;
        this.adCode = adCode;
        this.callback = callback;
    }

    protected void load(boolean showNow) {
        // A position that is missing or switched off fails at once through onAdError, and no
        // request is made.
        if (!AdConfigHelper.isEnabled(AdConfigHelper.getAdConfig(adCode))) {
            callback.onAdError("广告位未开启", false);
            return;
        }
        PlaceholderAds.loadRewardVideo(activity, adCode, new PlaceholderAds.LoadListener() {
            @Override
            public void onLoaded(PlaceholderAds.RewardVideo video) {
                // The load is asynchronous, so this flag catches the case where release ran while
                // the request was in flight.
                if (released) {
                    video.destroy();
                    return;
                }
                rewardAd = new RewardAd(video, callback);
                callback.onAdReady(rewardAd);
                if (showNow) {
                    rewardAd.show(activity, "", null);
                }
            }

            @Override
            public void onError(String message) {
                callback.onAdError(message, false);
            }
        });
    }

    public void release() {
        released = true;
        if (rewardAd != null) {
            rewardAd.cancel();
            rewardAd = null;
        }
    }
}
