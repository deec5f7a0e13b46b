/*
 * Keeps the server's ad strategies and mirrors them into the ad module's AdManager. Each
 * setAdStrategies call replaces the list, then builds one AdEntity per strategy and hands over the
 * whole set, so both stores change together. A null list clears both.
 */
package com.melronia.fsn.ad;

import com.melronia.ad.model.AdEntity;
import com.melronia.fsn.mvp.model.entity.AdStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存服务端下发的广告策略.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final List<AdStrategy> adStrategies = new ArrayList<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setAdStrategies(List<AdStrategy> strategies) {
        adStrategies.clear();
        if (strategies != null) {
            adStrategies.addAll(strategies);
        }
        List<AdEntity> entities = new ArrayList<>();
        for (AdStrategy st : adStrategies) {
            entities.add(new AdEntity(st.getAd_code(), st.getPlatform(), st.isEnable(), st.getReward_vip_time(), st.getRefresh_interval()));
        }
        com.melronia.ad.AdManager.INSTANCE.setAdEntities(entities);
    }

    public synchronized List<AdStrategy> getAdStrategies() {
        // Returns a copy, so callers cannot change the stored list or race with a later set.
        return new ArrayList<>(adStrategies);
    }
}
