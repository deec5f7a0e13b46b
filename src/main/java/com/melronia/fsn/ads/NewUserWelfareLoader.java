/*
 * Loads the new-user reward video and, once the video reports a reward, asks the server to grant
 * VIP time and records the welfare as claimed. The caller's callback is wrapped in a
 * GrantingCallback, which forwards every event unchanged except that a rewarded result first
 * starts the grant request. The constructor links the wrapper back to this loader after super
 * returns, because Java allows no reference to this inside the super call's arguments. The grant
 * subscription is kept so that release disposes it along with the ad.
 */
package com.melronia.fsn.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melronia.ad.AdCodeEnum;
import com.melronia.ad.callback.AdCallback;
import com.melronia.ad.core.reward.base.RewardAd;
import com.melronia.ad.model.AdEntity;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.app.FsnApplication;
import com.melronia.fsn.manager.WelfareStateManager;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 新人福利: loads the new-user reward video; once it is watched to the reward, the welfare's VIP
 * time (the server's rule for this position) is granted by the server and the welfare is claimed.
 */
public class NewUserWelfareLoader extends RewardAdLoader {

    /**
     * The pending grant request. Disposing it in release stops a late response from updating the
     * user.
     */
    private Disposable grant;

    public NewUserWelfareLoader(Activity activity, AdCallback callback) {
        super(activity, AdCodeEnum.AD_NEW_USR_WELFARE.name(), new GrantingCallback(callback));
        ((GrantingCallback) this.callback).loader = this;
    }

    public void load() {
        load(false);
    }

    @Override
    public void release() {
        super.release();
        if (grant != null) grant.dispose();
    }

    private void grantWelfare() {
        // The VIP time sent comes from this ad position's server config; with no config, the
        // string "0" is sent.
        AdEntity rule = AdConfigHelper.getAdConfig(AdCodeEnum.AD_NEW_USR_WELFARE.name());
        grant = ((FsnApplication) AppConfig.getInstance().getContext()).getAppComponent().repositoryManager()
                .getRetrofitService(ApiService.class)
                .grantVipTime(new BaseReq(), String.valueOf(rule == null ? 0 : rule.getReward_vip_time()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Only a response that is flagged successful and carries data updates
                    // anything. It updates the stored user, the claimed preference read by
                    // AppConfig.isWelfareClaimed, and the welfare state. Errors are only logged.
                    if (resp.isFlag() && resp.getData() != null) {
                        AppConfig.getInstance().setUser(resp.getData().getUser());
                        PreferenceHelper.getInstance().putBoolean("key_welfare_claimed", true);
                        WelfareStateManager.INSTANCE.setState(true);
                    }
                }, e -> Logger.e("NewUserWelfareLoader", e));
    }

    /** Passes every call on; a rewarded result first has the welfare granted. */
    private static class GrantingCallback implements AdCallback {
        private final AdCallback target;
        /**
         * Set by the outer constructor right after this wrapper is built, and null before that.
         */
        NewUserWelfareLoader loader;

        GrantingCallback(AdCallback target) {
            this.target = target;
        }

        @Override
        public void onAdReady(@NonNull RewardAd rewardAd) {
            target.onAdReady(rewardAd);
        }

        @Override
        public void onAdError(@NonNull String errMsg, boolean mute) {
            target.onAdError(errMsg, mute);
        }

        @Override
        public void onAdResult(boolean success, boolean rewarded) {
            // The grant starts before the caller hears the result, and it runs whenever rewarded
            // is true, whatever success says.
            if (rewarded) loader.grantWelfare();
            target.onAdResult(success, rewarded);
        }

        @Override
        public void onAdClosed() {
            target.onAdClosed();
        }

        @Override
        public void onMessage(@Nullable String message) {
            target.onMessage(message);
        }

        @Override
        public void onRewardVerify(boolean verified) {
            target.onRewardVerify(verified);
        }
    }
}
