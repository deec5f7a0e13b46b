/*
 * Makes the home screen's network calls: tracking a novel, fetching a new user's first novel and
 * granting VIP time. Each method builds a default BaseReq for the body and sends its one argument
 * as a URL query parameter through ApiService. It returns the Observable for the presenter to
 * subscribe to.
 */
package com.melronia.fsn.mvp.model;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.MainContract;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.VipGrant;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import arms.base.integration.RepositoryManager;
import io.reactivex.Observable;

/**
 * 首页数据: 追踪小说、新用户首本小说、领取会员时长.
 */
public class MainModel extends BaseModel implements MainContract.Model {

    @Inject
    public MainModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Fetches the Retrofit ApiService from the repository manager on each call, so this model
     * holds no service reference.
     */
    private ApiService api() {
        return repositoryManager.getRetrofitService(ApiService.class);
    }

    @Override
    public Observable<BaseResp<Book>> getTrackNovel(String novelId) {
        // novelId is sent as the novel_id query parameter, not in the body. Retrofit leaves the
        // parameter out when novelId is null.
        return api().getTrackNovel(new BaseReq(), novelId);
    }

    @Override
    public Observable<BaseResp<Book>> getFirstNovel() {
        return api().getFirstNovel(new BaseReq());
    }

    @Override
    public Observable<BaseResp<VipGrant>> grantVipTime(String vipTime) {
        // vipTime is sent as the vip_time query string exactly as given; it is not parsed or
        // checked here.
        return api().grantVipTime(new BaseReq(), vipTime);
    }
}
