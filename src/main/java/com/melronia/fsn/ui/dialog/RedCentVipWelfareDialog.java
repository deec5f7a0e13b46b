package com.melronia.fsn.ui.dialog;

import android.app.Activity;

import com.melronia.fsn.ui.activity.recharge.RechargeActionListener;

/**
 * 一分钱会员: the same offer flow as the hidden welfare, for the red-cent activity.
 */
public class RedCentVipWelfareDialog extends HideWelfareDialog {

    public RedCentVipWelfareDialog(Activity activity, RechargeActionListener listener) {
        super(activity, listener);
    }

    @Override
    protected void initData() {
        tvTitle.setText("限时活动");
        tvContent.setText("一分钱开通会员");
        tvAction.setText("立即开通");
    }
}
