package com.melronia.ad;

/**
 * 渲染方式: template (MOULD) or self-rendered feed (FEED).
 */
public enum AdRenderType {
    MOULD, FEED
}
