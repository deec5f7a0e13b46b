/*
 * Loads the help screen's common questions: a question request yields a list of CommonQuestion
 * inside the response envelope.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.CommonQuestion;
import com.melronia.fsn.mvp.model.remote.req.QuestionReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import java.util.List;

import io.reactivex.Observable;

/**
 * The data a Helper screen asks the server for.
 */
public interface HelperContract {
    interface Model extends IModel {
        Observable<BaseResp<List<CommonQuestion>>> getQuestions(QuestionReq req);
    }
}
