/*
 * Declares the splash screen's two model calls, both taking a base request: the ad strategy list
 * and the app config.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.AdStrategy;
import com.melronia.fsn.mvp.model.entity.Config;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import java.util.List;

import io.reactivex.Observable;

public interface SplashContract {
    interface Model extends IModel {
        Observable<BaseResp<List<AdStrategy>>> getAdStrategy(BaseReq req);

        Observable<BaseResp<Config>> getConfig(BaseReq req);
    }
}
