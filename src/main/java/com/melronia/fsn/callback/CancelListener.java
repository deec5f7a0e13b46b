/*
 * Lets the dialog's owner react separately to each of its two buttons.
 */
package com.melronia.fsn.callback;

/**
 * 取消订购弹框的两个按钮
 */
public interface CancelListener {
    void onCancel();

    void onConfirm();
}
