/*
 * Tells the user that storage is short and offers two buttons. Clear opens the system internal
 * storage settings and then dismisses. Close only dismisses. Clicks arrive through onViewClicked,
 * which the generated binding wires.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;

/**
 * @description：缓存空间不足
 */
public class NoSpaceDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.fl_layout)
    LinearLayout flLayout;

    private String logTag = NoSpaceDialog.class.getSimpleName();

    public NoSpaceDialog(Activity context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // Installs onKey so initial back presses are consumed.
        setOnKeyListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bottom_nospace;
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes back events whose repeat count is zero, so back alone does not dismiss; the
        // user must use close or clear.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    @OnClick({R.id.iv_close, R.id.tv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_clear:
                // Starts the settings screen through the dialog's context, then dismisses so the
                // dialog is gone on return.
                context.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
                dismiss();
                break;
            default:
                break;
        }
    }
}
