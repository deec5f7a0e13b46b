/*
 * Declares the book-search model: recommendations take a base request and autofill a search
 * request, while search and searchByTag both take a SearchReq and return paged results.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.AutoFill;
import com.melronia.fsn.mvp.model.entity.SearchBookResult;
import com.melronia.fsn.mvp.model.entity.SearchRecommend;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.SearchReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;

import java.util.List;

import io.reactivex.Observable;

/**
 * 搜索书籍: 推荐 (热搜榜与热门词)、联想、关键词搜索与标签书单.
 */
public interface SearchBookContract {
    interface Model extends IModel {
        Observable<BaseResp<SearchRecommend>> getRecommend(BaseReq req);

        Observable<BaseResp<List<AutoFill>>> getAutoFill(SearchReq req);

        Observable<PageResp<SearchBookResult>> search(SearchReq req);

        /**
         * Its pages hold a bare list of SearchResultBook, the nested type inside SearchBookResult,
         * instead of the full result object that search returns.
         */
        Observable<PageResp<List<SearchBookResult.SearchResultBook>>> searchByTag(SearchReq req);
    }
}
