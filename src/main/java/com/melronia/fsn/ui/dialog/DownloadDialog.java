/*
 * Shows the download choices as a full-width sheet pinned to the bottom of the window and turns
 * each button into a callback call with a chapter count. The 20-chapter choice goes through
 * onDownload, while 100 chapters and the whole book go through onPaidDownload. Any dismissal of
 * the dialog reports onDismiss.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.callback.DownloadDialogCallback;

/**
 * 缓存章节: the next 20 chapters, the next 100 or the whole book from the current chapter.
 */
public class DownloadDialog extends BaseDialog {
    private final DownloadDialogCallback callback;

    public DownloadDialog(Activity activity, DownloadDialogCallback callback) {
        super(activity, R.style.CustomDialogTheme);
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_download;
    }

    @Override
    protected void initView() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_download_20).setOnClickListener(v -> callback.onDownload(20));
        findViewById(R.id.tv_download_100).setOnClickListener(v -> callback.onPaidDownload(100));
        // Half of Integer.MAX_VALUE is the count for the whole book; it exceeds any real chapter
        // count, and a chapter index can be added to it without overflowing int.
        findViewById(R.id.tv_download_all).setOnClickListener(v -> callback.onPaidDownload(Integer.MAX_VALUE / 2));
        setOnDismissListener(dialog -> callback.onDismiss());
    }

    @Override
    protected void initData() {
    }
}
