package com.melronia.ad;

import com.melronia.ad.model.AdEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告位配置表, filled from the server's strategies.
 */
public class AdManager {
    public static final AdManager INSTANCE = new AdManager();

    private final Map<String, AdEntity> entities = new LinkedHashMap<>();

    public synchronized void setAdEntities(List<AdEntity> list) {
        entities.clear();
        if (list != null) {
            for (AdEntity entity : list) entities.put(entity.getAd_code(), entity);
        }
    }

    /** The position's configuration, or null when the server gave none. */
    public synchronized AdEntity getAdEntity(String adCode) {
        return entities.get(adCode);
    }
}
