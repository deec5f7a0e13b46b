/*
 * Puts the teenagers-mode title and description into the common dialog layout and routes both
 * buttons through one click handler. Confirm reports onTeenagersModeOpened, any other click
 * reports onCancel, and the dialog dismisses after either call.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;

/**
 * Explains teenagers mode and asks to turn it on.
 */
public class TeenagersDialog extends BaseDialog implements View.OnClickListener {
    private final Callback callback;

    public interface Callback {
        void onTeenagersModeOpened();

        void onCancel();
    }

    public TeenagersDialog(Activity activity, Callback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.open_teenagers_mode);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(R.string.teenagers_mode_desc);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Any view other than confirm is treated as cancel. The callback is called without a null
        // check, so a non-null one must be passed.
        if (v.getId() == R.id.tv_dialog_confirm) {
            callback.onTeenagersModeOpened();
        } else {
            callback.onCancel();
        }
        dismiss();
    }
}
