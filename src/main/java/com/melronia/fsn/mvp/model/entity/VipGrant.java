/*
 * Pairs the updated User with the biz_token of this grant.
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.Getter;

/**
 * 领取会员时长的结果: 更新后的用户与本次领取的凭证.
 */
@Getter
public class VipGrant {
    private User user;
    private String biz_token;
}
