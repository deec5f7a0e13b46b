/*
 * A BaseDialog subclass that also handles clicks. Every lifecycle method and onClick throw
 * AbstractMethodError, and the protected constructor passes null to BaseDialog.
 */
package com.melronia.fsn.ui.dialog;

import android.view.View;

import com.arms.base.BaseDialog;

public class ReadGuideDialog extends BaseDialog implements View.OnClickListener {

    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    protected void initData() {
        throw new AbstractMethodError();
    }

    protected void initListener() {
        throw new AbstractMethodError();
    }

    protected void initView() {
        throw new AbstractMethodError();
    }

    @Override
    public void onClick(View view) {
        throw new AbstractMethodError();
    }

    protected ReadGuideDialog() {
        super(null);
    }
}
