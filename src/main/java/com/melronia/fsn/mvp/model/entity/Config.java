/*
 * Startup configuration parsed from the server. Lombok makes a getter for every field except vip.
 * For vip, getVip replaces the isVip name that Lombok would give a boolean, so callers use
 * getVip().
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.Getter;

/**
 * 启动时下发的配置.
 */
@Getter
public class Config {
    private Version version;
    private String uid;
    @Getter(lombok.AccessLevel.NONE)
    private boolean vip;
    private int pricePerThousandWord;
    private String baiduTtsUrl;
    private String baiduTtsSize;
    private boolean reviewVersion;
    private int downloadChapter;
    private String btnRechargeTxt;
    private String btnPayLoad;
    /** 热启动开屏: 在后台至少停留这么多秒后回到前台, 展示开屏广告 */
    private int frontSplashDuration;
    private String chinaMobilePhones;
    /** 隐私政策更新, 没有更新时为空 */
    private PrivacyPolicyUpdate privacyPolicyUpdate;

    public boolean getVip() {
        return vip;
    }
}
