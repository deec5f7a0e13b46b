/*
 * Has no model or requests; it only hands the view to the base presenter so the screen can be
 * injected with a presenter.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.arms.mvp.IModel;
import com.melronia.fsn.contract.view.GenderView;

import javax.inject.Inject;

/**
 * 阅读偏好选择页 (选择只存在本地, 无需请求).
 */
public class GenderPresenter extends BasePresenter<IModel, GenderView> {

    @Inject
    public GenderPresenter(GenderView rootView) {
        super(rootView);
    }
}
