/*
 * Implements CategoryContract.Model by passing the request to the ApiService Retrofit interface
 * from the injected RepositoryManager and returning its Observable untouched. Threading, errors
 * and unwrapping BaseResp are left to callers.
 */
package com.melronia.fsn.mvp.model;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.CategoryContract;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.entity.Category;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import arms.base.integration.RepositoryManager;
import io.reactivex.Observable;

/**
 * 分类数据
 */
public class CategoryModel extends BaseModel implements CategoryContract.Model {

    @Inject
    public CategoryModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResp<Category>> getCategories(BaseReq req) {
        return repositoryManager.getRetrofitService(ApiService.class).getCategories(req);
    }
}
