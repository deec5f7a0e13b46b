/*
 * Notice dialog for single-hand reading mode. It reuses the generic dialog_feature layout, writes
 * its own message into tv_notice and closes on the confirm button.
 */
package com.melronia.fsn.ui.activity.reader.dialog;

import android.app.Activity;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;

/**
 * 单手模式说明: in single-hand mode a tap anywhere but the middle turns to the next page.
 */
public class SingleFingerNoticeDialog extends BaseDialog {

    /**
     * Always uses the CustomDialogTheme style.
     */
    public SingleFingerNoticeDialog(Activity activity) {
        super(activity, R.style.CustomDialogTheme);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_feature;
    }

    @Override
    protected void initView() {
        ((android.widget.TextView) findViewById(R.id.tv_notice)).setText("单手模式已开启：点击屏幕左右两侧均翻到下一页");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());
    }

    /**
     * Nothing to load, since the text is set in initView.
     */
    @Override
    protected void initData() {
    }
}
