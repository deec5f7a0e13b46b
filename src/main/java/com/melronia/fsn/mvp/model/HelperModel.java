/*
 * Implements HelperContract.Model by forwarding the question request to the ApiService Retrofit
 * interface from the injected RepositoryManager. The reply is a BaseResp holding a list of common
 * questions, and the Observable comes back without threading or error handling.
 */
package com.melronia.fsn.mvp.model;

import arms.base.integration.RepositoryManager;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.HelperContract;
import com.melronia.fsn.mvp.model.entity.CommonQuestion;
import com.melronia.fsn.mvp.model.remote.req.QuestionReq;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Forwards the Helper screen's requests to ApiService.
 */
public class HelperModel extends BaseModel implements HelperContract.Model {

    @Inject
    public HelperModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResp<List<CommonQuestion>>> getQuestions(QuestionReq req) {
        return repositoryManager.getRetrofitService(ApiService.class).getQuestions(req);
    }
}
