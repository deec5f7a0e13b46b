/*
 * Shows a caller-supplied message in deep gray with two buttons and reports the choice to a
 * DialogActionListener. Touching outside does not close it. initView looks up the views that
 * initData and initListener then use, so those two depend on initView having run.
 */
package com.melronia.fsn.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.listener.DialogActionListener;
import com.melronia.fsn.utils.SettingsNavigator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageConfirmDialog extends BaseDialog implements View.OnClickListener{

    private TextView titleView, cancelView, confirmView;
    private DialogActionListener listener;
    /**
     * Stored unchanged and read only in initData.
     */
    private String message;

    public MessageConfirmDialog(@NonNull Context context, String message, DialogActionListener listener) {
        super(context);
        this.listener = listener;
        this.message = message;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_message_confirm;
    }

    @Override
    protected void initData() {
        SettingsNavigator.setColoredText(titleView, message, context.getResources().getColor(R.color.gray_deep));
    }

    @Override
    protected void initListener() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title);
        cancelView = findViewById(R.id.cancel);
        confirmView = findViewById(R.id.confirm);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Confirm calls onRejected(false) and leaves the dialog open. Cancel calls onAgreed and
        // then dismisses. A null listener skips the callback, but cancel still dismisses. The
        // click is tracked for analytics after either branch.
        switch (v.getId()) {
            case R.id.confirm:
                if(null != listener)
                    listener.onRejected(false);
                break;
            case R.id.cancel:
                if(null != listener)
                    listener.onAgreed();
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
