/*
 * Callbacks of one reward video; RewardAd calls onRewardVerify when the reward arrives, then
 * onAdClosed and onAdResult when the video closes.
 */
package com.melronia.ad.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melronia.ad.core.reward.base.RewardAd;

/**
 * 激励视频回调: ready, error, reward verified, closed, then the result.
 */
public interface AdCallback {
    void onAdReady(@NonNull RewardAd rewardAd);

    void onAdError(@NonNull String errMsg, boolean mute);

    /**
     * From RewardAd, success is always true and rewarded tells whether onRewardVerify came before
     * the close.
     */
    void onAdResult(boolean success, boolean rewarded);

    void onAdClosed();

    void onMessage(@Nullable String message);

    void onRewardVerify(boolean verified);
}
