/*
 * Holds one ad position's server settings. The app-side AdManager builds one from each strategy,
 * and the ad module's AdManager looks it up by ad_code.
 */
package com.melronia.ad.model;

/**
 * 广告位配置: code, platform, switch, the VIP time a reward grants and the banner refresh interval
 * (seconds).
 */
public class AdEntity {
    private String ad_code;
    private int platform;
    private boolean enable;
    private int reward_vip_time;
    /**
     * ActivityAdLoader reads this value and replaces zero or less with 30 seconds.
     */
    private int refresh_interval;

    public AdEntity(String ad_code, int platform, boolean enable, int reward_vip_time, int refresh_interval) {
        this.ad_code = ad_code;
        this.platform = platform;
        this.enable = enable;
        this.reward_vip_time = reward_vip_time;
        this.refresh_interval = refresh_interval;
    }

    public String getAd_code() {
        return ad_code;
    }

    public int getPlatform() {
        return platform;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getReward_vip_time() {
        return reward_vip_time;
    }

    public int getRefresh_interval() {
        return refresh_interval;
    }
}
