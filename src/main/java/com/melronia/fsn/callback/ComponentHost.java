package com.melronia.fsn.callback;

/**
 * 持有页面组件的界面.
 */
public interface ComponentHost {
}
