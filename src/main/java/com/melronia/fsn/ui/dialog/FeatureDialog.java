package com.melronia.fsn.ui.dialog;

import android.app.Activity;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.callback.ReaderViewCallback;

/**
 * 会员权益已生效: shown when the reader finds the VIP state active after a recharge; closing it
 * lays the chapter out again, unlocked.
 */
public class FeatureDialog extends BaseDialog {
    private final ReaderViewCallback callback;

    public FeatureDialog(Activity activity, ReaderViewCallback callback) {
        super(activity, R.style.CustomDialogTheme);
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_feature;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        callback.onReloadPage();
    }
}
