package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.remote.req.FeedbackReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import io.reactivex.Observable;

/**
 * The data a Feedback screen asks the server for.
 */
public interface FeedbackContract {
    interface Model extends IModel {
        Observable<BaseResp<Object>> submitFeedback(FeedbackReq req);
    }
}
