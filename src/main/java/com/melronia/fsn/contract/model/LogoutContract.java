package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.Observable;

/**
 * The data a Logout screen asks the server for.
 */
public interface LogoutContract {
    interface Model extends IModel {
        Observable<BaseResp<Object>> cancelAccount(BaseReq req);
    }
}
