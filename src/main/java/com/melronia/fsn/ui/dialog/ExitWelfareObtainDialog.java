package com.melronia.fsn.ui.dialog;

import android.app.Activity;

import com.melronia.ad.AdCodeEnum;
import com.melronia.ad.model.AdEntity;
import com.melronia.fsn.ads.AdConfigHelper;

/**
 * 退出福利领取成功: shows the VIP days the exit welfare's rule grants. bizToken is the server's
 * receipt of the grant.
 */
public class ExitWelfareObtainDialog {
    private final Activity activity;
    private final String bizToken;

    public ExitWelfareObtainDialog(Activity activity, String bizToken) {
        this.activity = activity;
        this.bizToken = bizToken;
    }

    public void show() {
        AdEntity rule = AdConfigHelper.getAdConfig(AdCodeEnum.AD_EXIT_WELFARE.name());
        new RewardSuccessDialog(activity, RewardType.EXIT_WELFARE, String.valueOf(rule == null ? 0 : rule.getReward_vip_time())).show();
    }
}
