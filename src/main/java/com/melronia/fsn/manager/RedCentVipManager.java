/*
 * Holds the latest activities and a one-way consumed flag; each readiness check needs activities
 * loaded, its own switch on, and the flag still clear.
 */
package com.melronia.fsn.manager;

import com.melronia.fsn.mvp.model.entity.Activities;

/**
 * 一分钱会员活动: 服务端活动开着且本次启动还没弹过时就绪, 弹过一次后用掉.
 */
public class RedCentVipManager {
    public static final RedCentVipManager INSTANCE = new RedCentVipManager();
    private Activities activities;
    private boolean consumed;

    /**
     * Package-private, so only code in this package, such as ActivitiesManager, replaces the
     * activities.
     */
    void update(Activities activities) {
        this.activities = activities;
    }

    public boolean isEnterReady() {
        return activities != null && activities.isRed_cent_vip_enter() && !consumed;
    }

    public boolean isExitReady() {
        return activities != null && activities.isRed_cent_vip_exit() && !consumed;
    }

    /**
     * Nothing here resets the flag, so after this both checks stay false for the life of the
     * instance.
     */
    public void consume() {
        consumed = true;
    }
}
