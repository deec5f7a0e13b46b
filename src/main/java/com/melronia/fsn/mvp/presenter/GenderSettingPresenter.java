/*
 * Holds no logic or model: the constructor only hands the view to the base presenter, giving the
 * injected screen a presenter to attach to.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.arms.mvp.IModel;
import com.melronia.fsn.contract.view.GenderSettingView;

import javax.inject.Inject;

/**
 * 阅读偏好设置: the screen stores the choice itself.
 */
public class GenderSettingPresenter extends BasePresenter<IModel, GenderSettingView> {

    @Inject
    public GenderSettingPresenter(GenderSettingView rootView) {
        super(rootView);
    }
}
