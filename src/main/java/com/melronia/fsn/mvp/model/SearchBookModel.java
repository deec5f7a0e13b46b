/*
 * Serves the search-book screen: suggested searches, type-ahead completions, keyword results and
 * tag book lists. Each method forwards its request unchanged to the ApiService returned by api().
 * The keyword and tag calls return PageResp, so paging data comes back in the reply; the other two
 * return BaseResp.
 */
package com.melronia.fsn.mvp.model;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.SearchBookContract;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.entity.AutoFill;
import com.melronia.fsn.mvp.model.entity.SearchBookResult;
import com.melronia.fsn.mvp.model.entity.SearchRecommend;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.SearchReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;

import java.util.List;

import javax.inject.Inject;

import arms.base.integration.RepositoryManager;
import io.reactivex.Observable;

/**
 * 搜索书籍: 推荐、联想、关键词搜索与标签书单.
 */
public class SearchBookModel extends BaseModel implements SearchBookContract.Model {

    @Inject
    public SearchBookModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    private ApiService api() {
        return repositoryManager.getRetrofitService(ApiService.class);
    }

    @Override
    public Observable<BaseResp<SearchRecommend>> getRecommend(BaseReq req) {
        // The contract's getRecommend maps to ApiService.getSearchRecommend; the names differ, but
        // the request passes through unchanged.
        return api().getSearchRecommend(req);
    }

    @Override
    public Observable<BaseResp<List<AutoFill>>> getAutoFill(SearchReq req) {
        return api().getAutoFill(req);
    }

    @Override
    public Observable<PageResp<SearchBookResult>> search(SearchReq req) {
        // Posts to the same api/search endpoint as SearchModel.search, but parses the reply as
        // SearchBookResult instead of SearchResult.
        return api().searchBooks(req);
    }

    @Override
    public Observable<PageResp<List<SearchBookResult.SearchResultBook>>> searchByTag(SearchReq req) {
        // The tag search returns a page of the nested SearchResultBook items, not a whole
        // SearchBookResult.
        return api().searchByTag(req);
    }
}
