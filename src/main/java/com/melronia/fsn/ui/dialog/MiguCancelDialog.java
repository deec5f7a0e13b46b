/*
 * Shows a cancel dialog whose two clickable views report the user's choice to a CancelListener and
 * then close the dialog. Clicks from both views, wired by MiguCancelDialog_ViewBinding, go to
 * onViewClicked, which notifies the listener and calls dismiss. show and dismiss wrap the
 * BaseDialog versions so that TraceAspect hears of each call, using join-point descriptors built
 * once at class load.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.aspect.TraceAspect;
import com.melronia.fsn.callback.CancelListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MiguCancelDialog extends BaseDialog {
    private static JoinPoint.StaticPart showPoint;
    private static JoinPoint.StaticPart dismissPoint;
    private CancelListener listener;

    static {
        // Runs when the class loads, so both descriptors exist before any instance can call show
        // or dismiss.
        initJoinPoints();
    }

    public MiguCancelDialog(@NonNull Activity activity,CancelListener listener) {
        super(activity);
        this.listener = listener;
    }

    // Join points reported to TraceAspect for show / dismiss
    private static void initJoinPoints() {
        Factory factory = new Factory("MiguCancelDialog.java", MiguCancelDialog.class);
        showPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "show", "com.melronia.fsn.ui.dialog.MiguCancelDialog", "", "", "", "void"), 87);
        dismissPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "dismiss", "com.melronia.fsn.ui.dialog.MiguCancelDialog", "", "", "", "void"),
                92);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_migu_cancel;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * progress_close triggers onCancel and cancel_btn triggers onConfirm. A null listener is
     * skipped, but the dialog still closes, because the dismiss after the switch runs for both
     * ids.
     */
    @OnClick({R.id.progress_close, R.id.cancel_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.progress_close:
                if (listener!=null){
                    listener.onCancel();
                }

                break;
            case R.id.cancel_btn:
                if (listener!=null){
                    listener.onConfirm();
                }
                break;
        }

        dismiss();
    }

    @Override
    public void show() {
        // The aspect call sits in finally, so the show is reported even if super.show throws;
        // dismiss below follows the same pattern.
        JoinPoint point = Factory.makeJP(showPoint, this, this);
        try {
            super.show();
        } finally {
            TraceAspect.aspectOf().dialogShow(point);
        }
    }

    @Override
    public void dismiss() {
        JoinPoint point = Factory.makeJP(dismissPoint, this, this);
        try {
            super.dismiss();
        } finally {
            TraceAspect.aspectOf().dialogDismiss(point);
        }
    }
}
