package com.melronia.fsn.contract.view;

import com.melronia.fsn.mvp.model.entity.User;

import com.arms.mvp.IView;

/**
 * 我的页面
 */
public interface MineView extends IView {
    void showUserInfo(User user);

    /** Redraws the profile from the stored user. */
    void loadData();

    void updateGender();
}
