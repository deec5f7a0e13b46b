/*
 * Implements DailySignContract.Model with two calls through the injected RepositoryManager: one
 * loads the sign-in data, the other submits a sign request. The sign reply carries an Integer
 * inside BaseResp. Neither call sets schedulers or handles errors, so the presenter must do both.
 */
package com.melronia.fsn.mvp.model;

import arms.base.integration.RepositoryManager;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.DailySignContract;
import com.melronia.fsn.mvp.model.entity.ActivityBean;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.SignReq;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Forwards the DailySign screen's requests to ApiService.
 */
public class DailySignModel extends BaseModel implements DailySignContract.Model {

    @Inject
    public DailySignModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResp<ActivityBean>> getSignData(BaseReq req) {
        return repositoryManager.getRetrofitService(ApiService.class).getSignData(req);
    }

    @Override
    public Observable<BaseResp<Integer>> sign(SignReq req) {
        // Returns the raw Observable, so the request runs only when something subscribes.
        return repositoryManager.getRetrofitService(ApiService.class).sign(req);
    }
}
