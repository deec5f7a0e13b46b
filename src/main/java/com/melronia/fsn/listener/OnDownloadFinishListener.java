/*
 * A single callback with no arguments, so the receiver learns only that the work ended.
 */
package com.melronia.fsn.listener;

/**
 * 下载并解压完成
 */
public interface OnDownloadFinishListener {
    void onFinish();
}
