/*
 * Implements BookFinishContract.Model by forwarding the related-book request to the ApiService
 * Retrofit interface obtained from the injected RepositoryManager. No scheduling or error handling
 * happens here, so callers pick threads and handle failures on the returned Observable.
 */
package com.melronia.fsn.mvp.model;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.BookFinishContract;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.entity.RelatedBookRes;
import com.melronia.fsn.mvp.model.remote.req.BookReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import arms.base.integration.RepositoryManager;
import io.reactivex.Observable;

public class BookFinishModel extends BaseModel implements BookFinishContract.Model {

    @Inject
    public BookFinishModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResp<RelatedBookRes>> getRelatedBook(BookReq req) {
        // Asks the repository manager for the service on each call and returns its Observable
        // unchanged.
        return repositoryManager.getRetrofitService(ApiService.class).getRelatedBook(req);
    }
}
