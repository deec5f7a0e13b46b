package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.arms.mvp.IModel;
import com.melronia.fsn.contract.view.SettingView;
import com.melronia.fsn.app.AppConfig;

import javax.inject.Inject;

/**
 * 设置
 */
public class SettingPresenter extends BasePresenter<IModel, SettingView> {

    @Inject
    public SettingPresenter(SettingView rootView) {
        super(rootView);
    }

    /**
     * 退出登录: the session ends on this device, then the screen hides the account entries.
     */
    public void logout() {
        AppConfig.getInstance().clearUser();
        mRootView.refreshAccountViews();
    }
}
