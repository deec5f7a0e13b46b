/*
 * Backs the teenager mode screen with the view alone; there is no model and no presenter logic.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.arms.mvp.IModel;
import com.melronia.fsn.contract.view.TeenagersView;

import javax.inject.Inject;

/**
 * 青少年模式: the screen switches the mode itself.
 */
public class TeenagersPresenter extends BasePresenter<IModel, TeenagersView> {

    @Inject
    public TeenagersPresenter(TeenagersView rootView) {
        super(rootView);
    }
}
