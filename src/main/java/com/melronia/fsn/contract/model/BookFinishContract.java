/*
 * Declares the model call for the finished-book screen: fetching related books for a book request,
 * wrapped in the common response envelope.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.RelatedBookRes;
import com.melronia.fsn.mvp.model.remote.req.BookReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.Observable;

public interface BookFinishContract {
    interface Model extends IModel {
        Observable<BaseResp<RelatedBookRes>> getRelatedBook(BookReq req);
    }
}
