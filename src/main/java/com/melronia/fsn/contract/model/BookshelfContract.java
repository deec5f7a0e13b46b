/*
 * Model side of the bookshelf: one call fetches recommended books for a base request, another
 * checks shelved books for updates with an update request, and both emit book lists inside the
 * common response envelope.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.UpdateReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import java.util.List;

import io.reactivex.Observable;

/**
 * 书架数据: 推荐书与书架更新.
 */
public interface BookshelfContract {
    interface Model extends IModel {
        Observable<BaseResp<List<Book>>> getRecommendBooks(BaseReq req);

        Observable<BaseResp<List<Book>>> checkBookUpdates(UpdateReq req);
    }
}
