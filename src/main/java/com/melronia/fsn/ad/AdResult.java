/*
 * Carries one splash ad to its listener. type tells which field to use: 1 for a ViewAd that builds
 * its own view, 2 for a ContainerAd that fills a given container. SplashAdLoader creates only type
 * 1, with containerAd null.
 */
package com.melronia.fsn.ad;

import android.view.View;
import android.view.ViewGroup;

/**
 * 开屏广告结果. type 1: 自带视图的广告; type 2: 自己填充容器的广告.
 */
public class AdResult {
    private final int type;
    private final ViewAd viewAd;
    private final ContainerAd containerAd;

    public AdResult(int type, ViewAd viewAd, ContainerAd containerAd) {
        this.type = type;
        this.viewAd = viewAd;
        this.containerAd = containerAd;
    }

    public int getType() {
        return type;
    }

    public ViewAd getViewAd() {
        return viewAd;
    }

    public ContainerAd getContainerAd() {
        return containerAd;
    }

    public interface ViewAd {
        View getSplashView();
    }

    public interface ContainerAd {
        void fetchAndShowIn(ViewGroup container);
    }
}
