/*
 * Shows an experience-card offer built from an ExperienceCardEntity: its order subject and its
 * final price, formatted through the recharge price string. Tapping pay closes the dialog and
 * hands the same entity to the PayCallback to start payment; the close icon only dismisses.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.listener.PayCallback;
import com.melronia.fsn.mvp.model.entity.ExperienceCardEntity;

/**
 * 体验卡优惠弹框：离开充值页面时提示，可直接购买体验卡
 */
public class ExperienceCardDialog extends BaseDialog {
    private final PayCallback callback;
    private final ExperienceCardEntity entity;

    public ExperienceCardDialog(Activity activity, PayCallback callback, ExperienceCardEntity entity) {
        super(activity);
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_experience_card;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_subject)).setText(entity.getOrder_subject());
        ((TextView) findViewById(R.id.tv_price)).setText(context.getString(R.string.recharge_pay_price, String.valueOf(entity.getFinal_money())));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_pay).setOnClickListener(v -> {
            // The dialog is gone before startExperiencePay runs, so whatever the callback opens
            // does not appear underneath this one.
            dismiss();
            callback.startExperiencePay(entity);
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void initData() {
    }
}
