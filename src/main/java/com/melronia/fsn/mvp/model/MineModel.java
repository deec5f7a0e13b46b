/*
 * Implements MineContract.Model by fetching the user from ApiService, obtained through the
 * injected RepositoryManager, and handing back the Observable unsubscribed so the caller chooses
 * threads and runs it.
 */
package com.melronia.fsn.mvp.model;

import android.app.Application;

import arms.base.integration.RepositoryManager;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.MineContract;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import io.reactivex.Observable;

public class MineModel extends BaseModel implements MineContract.Model {
    com.google.gson.Gson gson;
    Application application;

    @Inject
    public MineModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }


    @Override
    public Observable<BaseResp<User>> getUser(BaseReq req) {
        // The service is looked up on each call rather than kept in a field; the request object is
        // passed through unchanged.
        return repositoryManager.getRetrofitService(ApiService.class).getUser(req);
    }


    @Override
    public void onDestroy() {
        // Only delegates to BaseModel's cleanup.
        super.onDestroy();
    }

}
