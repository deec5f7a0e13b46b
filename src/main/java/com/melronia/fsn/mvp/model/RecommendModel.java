/*
 * Loads the home recommendation feed and reports exposures. Both methods fetch ApiService from the
 * RepositoryManager on each call and post the caller's BaseReq as the body. The paging values or
 * novel id go as query parameters.
 */
package com.melronia.fsn.mvp.model;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.RecommendContract;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.entity.RecommendBook;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;

import java.util.List;

import javax.inject.Inject;

import arms.base.integration.RepositoryManager;
import io.reactivex.Observable;

/**
 * 推荐数据
 */
public class RecommendModel extends BaseModel implements RecommendContract.Model {

    @Inject
    public RecommendModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<PageResp<List<RecommendBook>>> getRecommendFeed(BaseReq req, int page, int startPosition) {
        // page and startPosition are sent as the page and start_position query parameters. The
        // reply is a PageResp wrapping a list of RecommendBook.
        return repositoryManager.getRetrofitService(ApiService.class).getRecommendFeed(req, page, startPosition);
    }

    @Override
    public Observable<BaseResp<Object>> reportExposure(BaseReq req, String novelId) {
        // novelId is sent as novel_id. The payload is typed Object, so only the BaseResp wrapper
        // carries typed data.
        return repositoryManager.getRetrofitService(ApiService.class).reportExposure(req, novelId);
    }
}
