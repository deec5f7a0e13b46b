/*
 * Holds server flags for the one-cent VIP offer, read through Lombok-generated getters.
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.Getter;

/**
 * 当前的运营活动: 进入/退出应用时是否有一分钱会员活动.
 */
@Getter
public class Activities {
    private boolean red_cent_vip_enter;
    private boolean red_cent_vip_exit;
}
