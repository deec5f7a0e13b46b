package com.melronia.ad;

/**
 * 广告位编码: the ad positions the server gives a strategy for.
 */
public enum AdCodeEnum {
    AD_SPLASH,
    AD_NEW_USR_WELFARE,
    AD_EXIT_WELFARE,
    AD_READER_BANNER
}
