package com.melronia.fsn.callback;

/**
 * The chapter download dialog.
 */
public interface DownloadDialogCallback {
    void onDismiss();

    /** Downloads count free chapters. */
    void onDownload(int count);

    /** Downloads count chapters, paid ones included. */
    void onPaidDownload(int count);
}
