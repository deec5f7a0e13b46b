/*
 * A read-only pair: the update time as a long and the notice text.
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.Getter;

/**
 * 隐私政策更新: 更新时间与提示文字.
 */
@Getter
public class PrivacyPolicyUpdate {
    private long lastUpdateTime;
    private String text;
}
