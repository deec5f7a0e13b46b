/*
 * Handles account cancellation for the logout screen. The injected RepositoryManager supplies the
 * Retrofit ApiService, and cancelAccount passes the caller's request straight to it. The
 * Observable goes back unsubscribed, so the caller chooses threading.
 */
package com.melronia.fsn.mvp.model;

import arms.base.integration.RepositoryManager;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.LogoutContract;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Forwards the Logout screen's requests to ApiService.
 */
public class LogoutModel extends BaseModel implements LogoutContract.Model {

    @Inject
    public LogoutModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResp<Object>> cancelAccount(BaseReq req) {
        // The service is looked up on every call, not kept in a field. Retrofit sends nothing
        // until the returned Observable is subscribed.
        return repositoryManager.getRetrofitService(ApiService.class).cancelAccount(req);
    }
}
