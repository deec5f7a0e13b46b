package com.melronia.fsn.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;

/**
 * 签到成功: shows the reward of the day.
 */
public class SignSuccessDialog extends BaseDialog {
    private final String text;

    public SignSuccessDialog(Context context, String text) {
        super(context);
        this.text = text;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.sign_success);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(text);
        findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void initData() {
    }
}
