/*
 * Implements BookshelfContract.Model with two pass-through calls to the ApiService Retrofit
 * interface from the injected RepositoryManager: one for recommended books and one for update
 * checks on shelved books. Each request object goes out unchanged, and the Observable comes back
 * without threading or error handling, which callers must add.
 */
package com.melronia.fsn.mvp.model;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.BookshelfContract;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.UpdateReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import java.util.List;

import javax.inject.Inject;

import arms.base.integration.RepositoryManager;
import io.reactivex.Observable;

/**
 * 书架数据: 推荐书与书架更新.
 */
public class BookshelfModel extends BaseModel implements BookshelfContract.Model {

    @Inject
    public BookshelfModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResp<List<Book>>> getRecommendBooks(BaseReq req) {
        return repositoryManager.getRetrofitService(ApiService.class).getRecommendBooks(req);
    }

    @Override
    public Observable<BaseResp<List<Book>>> checkBookUpdates(UpdateReq req) {
        // The UpdateReq is sent as given; the reply is a list of books wrapped in BaseResp.
        return repositoryManager.getRetrofitService(ApiService.class).checkBookUpdates(req);
    }
}
