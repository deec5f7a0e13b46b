/*
 * Model calls behind the recommendation feed.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.RecommendBook;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;

import java.util.List;

import io.reactivex.Observable;

/**
 * 推荐数据
 */
public interface RecommendContract {
    interface Model extends IModel {
        /**
         * The page number and start position travel alongside the base request, and the result is
         * a paged list.
         */
        Observable<PageResp<List<RecommendBook>>> getRecommendFeed(BaseReq req, int page, int startPosition);

        /**
         * Reports one novel, by id, as exposed; the payload type is Object.
         */
        Observable<BaseResp<Object>> reportExposure(BaseReq req, String novelId);
    }
}
