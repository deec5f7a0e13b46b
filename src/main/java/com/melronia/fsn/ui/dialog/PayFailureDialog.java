/*
 * Shows a fixed explanation from its layout and holds no data of its own. The completed button is
 * the only wired control and only dismisses the dialog.
 */
package com.melronia.fsn.ui.dialog;

import android.content.Context;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;

/**
 * 未登录用户离开支付页面时，说明支付未完成的可能原因
 */
public class PayFailureDialog extends BaseDialog {

    public PayFailureDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_failure;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_completed).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void initData() {
    }
}
