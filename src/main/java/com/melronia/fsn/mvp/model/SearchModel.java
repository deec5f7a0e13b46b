/*
 * Serves the search screen: the hot-search ranking, type-ahead completions, keyword results and
 * book detail. Every method forwards to the ApiService from api(), which looks up the Retrofit
 * service on each call. Only search returns a paged PageResp; the others return BaseResp.
 */
package com.melronia.fsn.mvp.model;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.SearchContract;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.entity.AutoFill;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.SearchRank;
import com.melronia.fsn.mvp.model.entity.SearchResult;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.BookReq;
import com.melronia.fsn.mvp.model.remote.req.SearchReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;

import java.util.List;

import javax.inject.Inject;

import arms.base.integration.RepositoryManager;
import io.reactivex.Observable;

/**
 * 搜索: 热搜榜、联想、搜索结果与书籍详情.
 */
public class SearchModel extends BaseModel implements SearchContract.Model {

    @Inject
    public SearchModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    private ApiService api() {
        return repositoryManager.getRetrofitService(ApiService.class);
    }

    @Override
    public Observable<BaseResp<Book>> getBookDetail(BookReq req) {
        // Book detail takes a BookReq, the same request type api/getRelatedBook uses.
        return api().getBookDetail(req);
    }

    @Override
    public Observable<PageResp<SearchResult>> search(SearchReq req) {
        // Posts to api/search and reads the reply as SearchResult. SearchBookModel uses the same
        // endpoint with a different reply type, so both types have to match what the server
        // returns.
        return api().search(req);
    }

    @Override
    public Observable<BaseResp<List<AutoFill>>> getAutoFill(SearchReq req) {
        // Makes the same api/getAutoFill call as SearchBookModel.getAutoFill; the reply is a list
        // of name and author suggestions.
        return api().getAutoFill(req);
    }

    @Override
    public Observable<BaseResp<SearchRank>> getSearchRank(BaseReq req) {
        return api().getSearchRank(req);
    }
}
