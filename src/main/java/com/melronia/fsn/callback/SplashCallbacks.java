package com.melronia.fsn.callback;

/**
 * 隐私政策弹窗的回调.
 */
public interface SplashCallbacks {
    /**
     * 用户同意了隐私政策
     */
    void onAgreePolicy();
}
