/*
 * Reads the browse list synchronously from the local book repository on the calling thread and
 * passes it straight to the view, with no network model involved.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.arms.mvp.IModel;
import com.melronia.fsn.contract.view.BrowseView;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;

import javax.inject.Inject;

/**
 * 最近浏览: 读过但未加入书架的书.
 */
public class BrowsePresenter extends BasePresenter<IModel, BrowseView> {

    @Inject
    public BrowsePresenter(BrowseView view) {
        super(view);
    }

    public void loadBrowseList() {
        mRootView.showBooks(BookRepository.getInstance().doQueryBrowse());
    }
}
