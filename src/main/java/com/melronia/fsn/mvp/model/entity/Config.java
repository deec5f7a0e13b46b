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
    private int frontSplashDuration;
    private String chinaMobilePhones;

    public boolean getVip() {
        return vip;
    }
}
