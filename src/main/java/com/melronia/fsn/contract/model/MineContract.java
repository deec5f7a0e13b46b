package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.Observable;

/**
 * The data a Mine screen asks the server for.
 */
public interface MineContract {
    interface Model extends IModel {
        Observable<BaseResp<User>> getUser(BaseReq req);
    }
}
