package com.melronia.fsn.ui.dialog.new_welfare;

import android.app.Activity;

import com.melronia.ad.AdCodeEnum;
import com.melronia.fsn.ui.dialog.ExitWelfareDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 新人福利: offers the reward video; the choice (watch or not) goes to onChoice once.
 */
public class NewUserWelfareDialog extends ExitWelfareDialog {

    public NewUserWelfareDialog(Activity activity, boolean isPaused, Function1<? super Boolean, Unit> onChoice) {
        super(activity, onChoice);
    }

    @Override
    protected void initData() {
        tvTitle.setText("新人福利");
        tvContent.setText("看一段视频，免费领取" + rewardDays(AdCodeEnum.AD_NEW_USR_WELFARE.name()) + "天会员");
        tvAction.setText("立即领取");
    }
}
