/*
 * Loads splash-screen data: the ad placement strategies and the app configuration. Both methods
 * get the Retrofit ApiService from the RepositoryManager at call time and post the caller's
 * BaseReq. Subscription and threading are left to the caller.
 */
package com.melronia.fsn.mvp.model;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.SplashContract;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.entity.AdStrategy;
import com.melronia.fsn.mvp.model.entity.Config;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import java.util.List;

import javax.inject.Inject;

import arms.base.integration.RepositoryManager;
import io.reactivex.Observable;

/**
 * 启动页数据: 广告策略与配置.
 */
public class SplashModel extends BaseModel implements SplashContract.Model {

    @Inject
    public SplashModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResp<List<AdStrategy>>> getAdStrategy(BaseReq req) {
        // The reply is a list, so all ad placement strategies arrive in one call.
        return repositoryManager.getRetrofitService(ApiService.class).getAdStrategy(req);
    }

    @Override
    public Observable<BaseResp<Config>> getConfig(BaseReq req) {
        // The config comes from its own endpoint, so this call does not depend on the ad strategy
        // call.
        return repositoryManager.getRetrofitService(ApiService.class).getConfig(req);
    }
}
