/*
 * Model calls behind search: book detail by BookReq, keyword search and autofill by SearchReq, and
 * the search rank by a base request.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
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

import io.reactivex.Observable;

/**
 * 搜索: 热搜榜、联想、搜索结果与书籍详情.
 */
public interface SearchContract {
    interface Model extends IModel {
        Observable<BaseResp<Book>> getBookDetail(BookReq req);

        /**
         * Paged, unlike autofill, which returns one list in a plain envelope.
         */
        Observable<PageResp<SearchResult>> search(SearchReq req);

        Observable<BaseResp<List<AutoFill>>> getAutoFill(SearchReq req);

        /**
         * Returns one SearchRank object, not a list.
         */
        Observable<BaseResp<SearchRank>> getSearchRank(BaseReq req);
    }
}
