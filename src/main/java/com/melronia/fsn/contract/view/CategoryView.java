/*
 * Callbacks for the category screen: a load trigger, loading and empty states, and the parent
 * category list to show.
 */
package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.ParentCategory;

import java.util.List;

/**
 * 书库（分类）页
 */
public interface CategoryView extends IView {

    void loadData();

    void dismissLoading();

    void showEmptyView();

    void hideEmptyView();

    void showCategories(List<ParentCategory> categories);
}
