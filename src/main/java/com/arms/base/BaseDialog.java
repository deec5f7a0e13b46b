/*
 * Template for dialogs: onCreate sets the subclass layout, binds ButterKnife views, applies the
 * outside-touch setting, then calls initView, initListener and initData in that order, so
 * listeners can use the views.
 */
package com.arms.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Base dialog: sets the layout, binds the views, then runs the init hooks.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        // Theme 0 lets Dialog pick its default theme.
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        initView();
        initListener();
        initData();
    }

    /**
     * Return false here to keep the dialog open on outside touches; the value is read once, in
     * onCreate.
     */
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();
}
