package com.melronia.fsn;

import com.melronia.fsn.app.AppConfig;

/**
 * App-wide state the ad views read.
 */
public class AppState {

    /** Members see no ads. */
    public static boolean shouldHideAd() {
        return AppConfig.getInstance().isVip();
    }
}
