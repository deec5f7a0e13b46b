package com.melronia.fsn.mvp.model.entity;

/**
 * 签到活动: the sign-in grid and the rule text shown in the rules dialog.
 */
public class ActivityBean {
    private DailySignListEntity daily_sign_data;
    private String rule;

    public DailySignListEntity getDailySignData() {
        return daily_sign_data;
    }

    public String getRule() {
        return rule;
    }
}
