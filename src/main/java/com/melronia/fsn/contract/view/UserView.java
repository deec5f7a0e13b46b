/*
 * View of the user list screen: calls for when a next page starts and stops loading, plus the
 * Activity and RxPermissions it hands out.
 */
package com.melronia.fsn.contract.view;

import android.app.Activity;

import com.arms.mvp.IView;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 用户列表页面
 */
public interface UserView extends IView {
    /**
     * 开始加载下一页
     */
    void markLoading();

    /**
     * 下一页加载结束
     */
    void clearLoading();

    RxPermissions getRxPermissions();

    Activity getActivity();
}
