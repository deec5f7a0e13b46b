/*
 * Wraps one loaded reward video and forwards its events to an AdCallback. The done flag lets show
 * play the video at most once, and makes any show after cancel return at once. A reward that
 * arrives before the close is remembered in rewarded, so onAdResult can report it.
 */
package com.melronia.ad.core.reward.base;

import android.app.Activity;

import com.adnet.PlaceholderAds;
import com.melronia.ad.callback.AdCallback;

/**
 * 激励视频: a loaded reward video; show() plays it and reports to the callback, cancel() drops it.
 */
public class RewardAd {
    private final PlaceholderAds.RewardVideo video;
    private final AdCallback callback;
    private boolean rewarded;
    private boolean done;

    public RewardAd(PlaceholderAds.RewardVideo video, AdCallback callback) {
        this.video = video;
        this.callback = callback;
    }

    public void show(Activity activity, String scene, Object extra) {
        if (done) return;
        done = true;
        video.show(activity, new PlaceholderAds.RewardListener() {
            @Override
            public void onReward() {
                rewarded = true;
                callback.onRewardVerify(true);
            }

            @Override
            public void onClose() {
                callback.onAdClosed();
                // The close always reports success as true; rewarded stays false when no onReward
                // came first.
                callback.onAdResult(true, rewarded);
            }
        });
    }

    public void cancel() {
        done = true;
        video.destroy();
    }
}
