/*
 * The platforms an ad can come from; NO_AD marks that no network ad is shown.
 */
package com.melronia.ad;

/**
 * 广告平台
 */
public enum AdPlatformEnum {
    TT, GDT, GROMORE, NO_AD
}
