/*
 * Declares the home screen's model calls: loading a tracked novel by id, loading the first novel
 * with no argument, and granting VIP time passed as a string.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.VipGrant;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.Observable;

public interface MainContract {
    interface Model extends IModel {
        Observable<BaseResp<Book>> getTrackNovel(String novelId);

        Observable<BaseResp<Book>> getFirstNovel();

        Observable<BaseResp<VipGrant>> grantVipTime(String vipTime);
    }
}
