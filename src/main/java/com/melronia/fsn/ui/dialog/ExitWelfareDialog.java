/*
 * Fills the welfare frame with the exit offer, showing the VIP days from the exit ad rule, and
 * reduces every way out to a single yes or no. The action button answers true; the close icon and
 * a cancel answer false.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;

import com.melronia.ad.AdCodeEnum;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 退出福利: offers the reward video before leaving; the choice goes to onChoice once.
 */
public class ExitWelfareDialog extends WelfareDialog {
    private final Function1<? super Boolean, Unit> onChoice;
    private boolean answered;

    public ExitWelfareDialog(Activity activity, Function1<? super Boolean, Unit> onChoice) {
        super(activity);
        this.onChoice = onChoice;
        setOnCancelListener(d -> answer(false));
    }

    @Override
    protected void initData() {
        tvTitle.setText("退出福利");
        tvContent.setText("看一段视频，领取" + rewardDays(AdCodeEnum.AD_EXIT_WELFARE.name()) + "天会员再走吧");
        tvAction.setText("看视频领会员");
    }

    @Override
    protected void onAction() {
        answer(true);
    }

    @Override
    protected void onClose() {
        answer(false);
    }

    private void answer(boolean watch) {
        dismiss();
        // The answered flag keeps onChoice to one call, even if both a cancel and a button fire.
        if (!answered) {
            answered = true;
            onChoice.invoke(watch);
        }
    }
}
