/*
 * Looks up the new-user welfare ad rule when show is called and opens a RewardSuccessDialog of
 * type NEW_USER_WELFARE with the rule's VIP days, or 0 when no rule is found. The lookup happens
 * at show time, not at construction.
 */
package com.melronia.fsn.ui.dialog.new_welfare;

import android.app.Activity;

import com.melronia.ad.AdCodeEnum;
import com.melronia.ad.model.AdEntity;
import com.melronia.fsn.ads.AdConfigHelper;
import com.melronia.fsn.ui.dialog.RewardSuccessDialog;
import com.melronia.fsn.ui.dialog.RewardType;

/**
 * 新人福利领取成功: shows the VIP days the welfare's rule grants.
 */
public class WelfareObtainDialog {
    private final Activity activity;

    public WelfareObtainDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        AdEntity rule = AdConfigHelper.getAdConfig(AdCodeEnum.AD_NEW_USR_WELFARE.name());
        new RewardSuccessDialog(activity, RewardType.NEW_USER_WELFARE, String.valueOf(rule == null ? 0 : rule.getReward_vip_time())).show();
    }
}
