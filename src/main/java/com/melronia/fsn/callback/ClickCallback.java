/*
 * A no-argument hook the host runs when the link is tapped.
 */
package com.melronia.fsn.callback;

/**
 * 链接点击回调
 */
public interface ClickCallback {
    void onClick();
}
