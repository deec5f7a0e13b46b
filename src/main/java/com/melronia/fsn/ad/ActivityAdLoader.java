/*
 * Supplies the reader's banner ad. loadAd checks the AD_READER_BANNER position through
 * AdConfigHelper. When it is enabled, the callback gets a GDT AdModel holding a banner view from
 * the ad network library; otherwise it gets a NO_AD model with no view. The callback runs
 * synchronously, and not at all after destroy or once the activity is finishing.
 * getRefreshInterval reads the same position to get the banner period.
 */
package com.melronia.fsn.ad;

import android.app.Activity;

import com.adnet.PlaceholderAds;
import com.melronia.ad.AdCodeEnum;
import com.melronia.ad.AdPlatformEnum;
import com.melronia.ad.core.model.entity.AdModel;
import com.melronia.ad.model.AdEntity;
import com.melronia.fsn.ads.AdConfigHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 阅读页横幅广告加载: an ad of the network when the server switched the reader banner on, else the
 * app's own picture (NO_AD).
 */
public class ActivityAdLoader {
    private static final String TAG = "ActivityAdLoader";
    private final Activity activity;
    private boolean destroyed;

    public ActivityAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadAd(Function1<? super AdModel, Unit> callback) {
        if (destroyed || activity.isFinishing()) return;
        if (AdConfigHelper.isEnabled(AdConfigHelper.getAdConfig(AdCodeEnum.AD_READER_BANNER.name()))) {
            callback.invoke(new AdModel(AdPlatformEnum.GDT, PlaceholderAds.bannerView(activity)));
        } else {
            callback.invoke(new AdModel(AdPlatformEnum.NO_AD, null));
        }
    }

    /** Seconds between two banners: the server's setting, else 30. */
    public int getRefreshInterval() {
        AdEntity entity = AdConfigHelper.getAdConfig(AdCodeEnum.AD_READER_BANNER.name());
        // A missing entry, or a value of zero or less, gives 30; for example 45 stays 45 and 0
        // becomes 30.
        return entity == null || entity.getRefresh_interval() <= 0 ? 30 : entity.getRefresh_interval();
    }

    public String getLogTag() {
        return TAG;
    }

    public String getTag() {
        return TAG;
    }

    public void destroy() {
        // Blocks only later loadAd calls; it does not touch any AdModel already handed out.
        destroyed = true;
    }
}
