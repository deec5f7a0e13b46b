/*
 * Splash screen callbacks: going to the main screen, showing the splash or an error, the ad-ready
 * check, and the RxPermissions used for permission requests.
 */
package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 启动页
 */
public interface SplashView extends IView {
    void goToMain();

    void showErrorToast();

    /** 开屏广告是否已就绪 */
    boolean isAdReady();

    void showSplash();

    RxPermissions getRxPermissions();

    /** 权限请求结束(无论结果) */
    void onPermissionsHandled();
}
