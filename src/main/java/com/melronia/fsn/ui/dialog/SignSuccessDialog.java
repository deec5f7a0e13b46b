package com.melronia.fsn.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.melronia.fsn.R;

/**
 * 签到成功: shows the reward of the day in the rule dialog's frame.
 */
public class SignSuccessDialog extends SignRulerDialog {

    public SignSuccessDialog(Context context, String text) {
        super(context, text);
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.sign_success);
    }
}
