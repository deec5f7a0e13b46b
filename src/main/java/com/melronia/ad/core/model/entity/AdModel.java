/*
 * Holds one banner ad: the platform it came from and the view to show. Only the view passed to the
 * constructor is ever stored. The render type is fixed at MOULD, and every other platform accessor
 * returns null, so a view can be reached only through getGdtAdView. A NO_AD model carries no view
 * at all.
 */
package com.melronia.ad.core.model.entity;

import android.view.View;

import com.melronia.ad.AdPlatformEnum;
import com.melronia.ad.AdRenderType;
import com.melronia.ad.render.NativeAdController;

/**
 * 一条横幅广告: its platform and, by platform, the view to show.
 */
public class AdModel {

    public interface ExpressAd {
        View getExpressAdView();
    }

    public interface FeedAd {
        View getAdView();
    }

    public interface InformationAd {
        NativeAdController getController();
    }

    private final AdPlatformEnum platform;
    private View adView;

    /** An ad whose view the platform rendered (GDT), or NO_AD with no view. */
    public AdModel(AdPlatformEnum platform, View adView) {
        this.platform = platform;
        this.adView = adView;
    }

    public AdPlatformEnum getPlatform() {
        return platform;
    }

    public AdRenderType getRenderType() {
        return AdRenderType.MOULD;
    }

    public View getGdtAdView() {
        return adView;
    }

    public ExpressAd getTtExpressAd() {
        return null;
    }

    public ExpressAd getGroMoreExpressAd() {
        return null;
    }

    public FeedAd getGroMoreFeedAd() {
        return null;
    }

    public InformationAd getInformationAd() {
        return null;
    }

    /**
     * Drops only the view reference, so getGdtAdView returns null afterwards while the platform is
     * kept.
     */
    public void destroy() {
        adView = null;
    }
}
