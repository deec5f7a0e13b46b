package com.melronia.fsn.event;

/**
 * 推荐页开关变化后发出, 首页收到后重建tab栏.
 */
public class RecommendPushChangedEvent {
}
