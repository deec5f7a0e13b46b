/*
 * Declares the single model call that loads the category data for a base request, returned as one
 * Category in the response envelope.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.Category;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.Observable;

/**
 * 分类数据
 */
public interface CategoryContract {
    interface Model extends IModel {
        Observable<BaseResp<Category>> getCategories(BaseReq req);
    }
}
