package com.melronia.fsn.mvp.model.entity;

import lombok.Getter;

/**
 * 广告位策略: 广告位编码、平台、是否开启.
 */
@Getter
public class AdStrategy {
    private String ad_code;
    private int platform;
    private boolean enable;
    /** VIP time a watched reward grants, and a banner's refresh interval (seconds). */
    private int reward_vip_time;
    private int refresh_interval;
}
