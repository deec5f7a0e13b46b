/*
 * Holds the splash screen on the policy question until the user answers. Agreeing dismisses and
 * calls onAgreePolicy; refusing dismisses and finishes the hosting activity.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.callback.SplashCallbacks;

/**
 * 首次启动的用户协议与隐私政策弹窗. 同意后回调 onAgreePolicy, 不同意则退出启动页.
 */
public class PolicyDialog extends BaseDialog {
    private final Activity activity;
    private final SplashCallbacks callbacks;

    public PolicyDialog(Activity activity, SplashCallbacks callbacks) {
        super(activity);
        this.activity = activity;
        this.callbacks = callbacks;
        // The back key can't cancel it, and isCanceledOnTouchOutside below also returns false, so
        // a button press is needed.
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_policy;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            dismiss();
            callbacks.onAgreePolicy();
        });
        findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }
}
