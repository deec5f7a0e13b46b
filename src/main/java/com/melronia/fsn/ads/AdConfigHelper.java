package com.melronia.fsn.ads;

import com.melronia.ad.AdManager;
import com.melronia.ad.model.AdEntity;

/**
 * 广告位开关: the server's configuration of an ad position.
 */
public class AdConfigHelper {

    public static AdEntity getAdConfig(String adCode) {
        return AdManager.INSTANCE.getAdEntity(adCode);
    }

    /** On when the server gave the position and switched it on. */
    public static boolean isEnabled(AdEntity entity) {
        return entity != null && entity.isEnable();
    }
}
