/*
 * Backs the web page screen with the view alone; there is no model and no presenter logic.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.arms.mvp.IModel;
import com.melronia.fsn.contract.view.WebViewContract;

import javax.inject.Inject;

/**
 * 网页: the screen loads the page itself.
 */
public class WebViewPresenter extends BasePresenter<IModel, WebViewContract> {

    @Inject
    public WebViewPresenter(WebViewContract rootView) {
        super(rootView);
    }
}
