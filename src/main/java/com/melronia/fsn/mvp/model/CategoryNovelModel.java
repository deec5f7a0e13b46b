/*
 * Implements CategoryNovelContract.Model with one paged query forwarded to the ApiService Retrofit
 * interface from the injected RepositoryManager. The result arrives as a PageResp, and the
 * Observable is returned without threading or error handling.
 */
package com.melronia.fsn.mvp.model;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.CategoryNovelContract;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.entity.CategoryBooks;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;

import javax.inject.Inject;

import arms.base.integration.RepositoryManager;
import io.reactivex.Observable;

/**
 * 分类书籍数据
 */
public class CategoryNovelModel extends BaseModel implements CategoryNovelContract.Model {

    @Inject
    public CategoryNovelModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<PageResp<CategoryBooks>> getCategoryBooks(BaseReq req, int categoryId, String tag, int complete,
                                                                int wordCount, int sort, int page) {
        // Every filter argument is passed in the same order and unchanged, so their meanings and
        // page numbering are whatever ApiService defines.
        return repositoryManager.getRetrofitService(ApiService.class)
                .getCategoryBooks(req, categoryId, tag, complete, wordCount, sort, page);
    }
}
