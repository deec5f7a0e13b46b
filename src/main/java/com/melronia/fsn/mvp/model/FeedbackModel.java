/*
 * Implements FeedbackContract.Model by sending the FeedbackReq unchanged to the ApiService
 * Retrofit interface from the injected RepositoryManager. The reply body is typed only as Object,
 * and threading and error handling are left to the caller.
 */
package com.melronia.fsn.mvp.model;

import arms.base.integration.RepositoryManager;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.FeedbackContract;
import com.melronia.fsn.mvp.model.remote.req.FeedbackReq;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Forwards the Feedback screen's requests to ApiService.
 */
public class FeedbackModel extends BaseModel implements FeedbackContract.Model {

    @Inject
    public FeedbackModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResp<Object>> submitFeedback(FeedbackReq req) {
        return repositoryManager.getRetrofitService(ApiService.class).submitFeedback(req);
    }
}
