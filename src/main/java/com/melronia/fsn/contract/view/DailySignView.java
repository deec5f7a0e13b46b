/*
 * Receives the sign-in activity data and, after a successful sign, the sign day.
 */
package com.melronia.fsn.contract.view;

import com.melronia.fsn.mvp.model.entity.ActivityBean;

import com.arms.mvp.IView;

/**
 * 每日签到页面
 */
public interface DailySignView extends IView {
    void showActivityData(ActivityBean activityData);

    void onSignSuccess(int signDay);
}
