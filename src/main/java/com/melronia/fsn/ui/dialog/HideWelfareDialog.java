package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.content.Intent;

import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.ui.activity.Recharge2Activity;
import com.melronia.fsn.ui.activity.recharge.RechargeActionListener;

/**
 * 隐藏福利: a member offer that leads to the recharge screen. While the user is there the listener
 * holds a payment under way; refresh() on return ends it, and closes the offer once the user is a
 * member.
 */
public class HideWelfareDialog extends WelfareDialog {
    private final Activity activity;
    private final RechargeActionListener listener;
    private boolean paying;

    public HideWelfareDialog(Activity activity, RechargeActionListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void initData() {
        tvTitle.setText("隐藏福利");
        tvContent.setText("恭喜解锁会员限时特惠");
        tvAction.setText("立即开通");
    }

    @Override
    protected void onAction() {
        paying = true;
        listener.onResult(true);
        activity.startActivity(new Intent(activity, Recharge2Activity.class));
    }

    @Override
    protected void onClose() {
        dismiss();
        listener.onClose();
    }

    public void refresh() {
        if (paying) {
            paying = false;
            listener.onResult(false);
        }
        if (AppConfig.getInstance().isVip()) {
            dismiss();
        }
    }
}
