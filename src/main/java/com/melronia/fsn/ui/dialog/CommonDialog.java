/*
 * Fills the shared common layout from the constructor's strings and routes both buttons through
 * one click handler. The handler tells the callback which button was pressed, then dismisses.
 * dismiss is overridden, so the callback also hears onDismiss whenever dismiss is called. A null
 * callback is allowed and only skips these notices.
 */
package com.melronia.fsn.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;

/**
 * A confirm dialog: an optional title, a message, a confirm button with the given text and a cancel
 * button. Both buttons close it.
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {
    private final String title;
    private final String content;
    private final String confirmText;
    private final Callback callback;

    public interface Callback {
        void onConfirm(View view);

        void onCancel(View view);

        void onDismiss();
    }

    public CommonDialog(Context context, String title, String content, String confirmText, Callback callback) {
        super(context);
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    protected void initView() {
        TextView titleView = findViewById(R.id.tv_dialog_title);
        // An empty or null title hides the title view instead of leaving a blank row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);
        ((TextView) findViewById(R.id.tv_dialog_confirm)).setText(confirmText);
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
        if (callback != null) {
            if (v.getId() == R.id.tv_dialog_confirm) {
                callback.onConfirm(v);
            } else {
                callback.onCancel(v);
            }
        }
        // This runs after the callback, so onConfirm or onCancel always comes before onDismiss for
        // a button press.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
