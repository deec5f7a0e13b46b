/*
 * Two server calls back the sign-in screen: getSignData loads the activity data with a base
 * request, and sign submits a sign request whose response carries an Integer.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.ActivityBean;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.SignReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.Observable;

/**
 * The data a DailySign screen asks the server for.
 */
public interface DailySignContract {
    interface Model extends IModel {
        Observable<BaseResp<ActivityBean>> getSignData(BaseReq req);

        Observable<BaseResp<Integer>> sign(SignReq req);
    }
}
