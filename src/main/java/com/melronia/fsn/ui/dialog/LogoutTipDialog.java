/*
 * A plain dialog built from dialog_logout_tip, whose single OK button closes it. show() and
 * dismiss() each build a join point from a static part and pass it to TraceAspect in a finally
 * block, so the trace call happens even if the base call throws. The setup hooks do nothing.
 */
package com.melronia.fsn.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.aspect.TraceAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 退出登录提示
 */
public class LogoutTipDialog extends BaseDialog {
    public LogoutTipDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Built once per class in the static block. Each show or dismiss then creates a join point for
     * that call, with this dialog as both this and target.
     */
    private static final JoinPoint.StaticPart showPoint;
    private static final JoinPoint.StaticPart dismissPoint;
    static {
        Factory factory = new Factory("LogoutTipDialog.java", LogoutTipDialog.class);
        showPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "show", "com.melronia.fsn.ui.dialog.LogoutTipDialog", "", "", "", "void"), 53);
        dismissPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "dismiss", "com.melronia.fsn.ui.dialog.LogoutTipDialog", "", "", "", "void"), 59);
    }
    @Override
    public void show() {
        JoinPoint joinPoint = Factory.makeJP(showPoint, this, this);
        try {
            super.show();
        }
        finally {
            TraceAspect.aspectOf().dialogShow(joinPoint);
        }
    }
    @Override
    public void dismiss() {
        JoinPoint joinPoint = Factory.makeJP(dismissPoint, this, this);
        try {
            super.dismiss();
        }
        finally {
            TraceAspect.aspectOf().dialogDismiss(joinPoint);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_logout_tip;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // Goes through the overridden dismiss(), so closing the dialog with OK is traced as well.
        dismiss();
    }

}
