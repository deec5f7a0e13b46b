/*
 * Shows a book's description, passed to the constructor, in the custom dialog theme. The text is
 * put in place when the view is built, and the close icon is the only control, dismissing the
 * dialog.
 */
package com.melronia.fsn.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;

/**
 * 书籍简介.
 */
public class BookDetailDialog extends BaseDialog {
    private final String desc;

    public BookDetailDialog(Context context, String desc) {
        super(context, R.style.CustomDialogTheme);
        this.desc = desc;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_book_detail;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_desc)).setText(desc);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void initData() {
    }
}
