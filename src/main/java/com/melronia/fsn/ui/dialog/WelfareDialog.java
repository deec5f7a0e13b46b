/*
 * Base frame for the welfare offers. It finds the title, content and action views, wires the
 * action button to onAction and the close icon to onClose, and leaves the texts to subclasses,
 * which fill tvTitle, tvContent and tvAction in initData. onClose only dismisses unless
 * overridden, and rewardDays reads the VIP days from the server's ad rule.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.arms.base.BaseDialog;
import com.melronia.ad.model.AdEntity;
import com.melronia.fsn.R;
import com.melronia.fsn.ads.AdConfigHelper;

/**
 * 福利弹窗: a title, a text, an action button and a close button.
 */
abstract class WelfareDialog extends BaseDialog {
    protected TextView tvTitle;
    protected TextView tvContent;
    protected TextView tvAction;

    WelfareDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_welfare;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_welfare_title);
        tvContent = findViewById(R.id.tv_welfare_content);
        tvAction = findViewById(R.id.tv_welfare_action);
    }

    @Override
    protected void initListener() {
        tvAction.setOnClickListener(v -> onAction());
        findViewById(R.id.iv_welfare_close).setOnClickListener(v -> onClose());
    }

    @Override
    protected void initData() {
    }

    protected abstract void onAction();

    protected void onClose() {
        dismiss();
    }

    /** The VIP days the server's rule for the ad position grants. */
    protected static String rewardDays(String adCode) {
        AdEntity rule = AdConfigHelper.getAdConfig(adCode);
        // A missing rule shows as 0 days rather than failing.
        return String.valueOf(rule == null ? 0 : rule.getReward_vip_time());
    }
}
