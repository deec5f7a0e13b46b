/*
 * Declares the paged query for the books in a category.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.CategoryBooks;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;

import io.reactivex.Observable;

/**
 * 分类书籍数据
 */
public interface CategoryNovelContract {
    interface Model extends IModel {
        /**
         * Filters by category id, tag, completion state, word count and sort order, while page
         * selects which page of results the PageResp carries.
         */
        Observable<PageResp<CategoryBooks>> getCategoryBooks(BaseReq req, int categoryId, String tag, int complete,
                                                             int wordCount, int sort, int page);
    }
}
