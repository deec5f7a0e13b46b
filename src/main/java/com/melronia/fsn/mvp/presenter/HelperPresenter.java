/*
 * Requests the common questions for a given source page and hands the list to the view on the main
 * thread, or shows the server message when the flag is off. The request runs on an IO thread and
 * is bound to the view's lifecycle. Transport errors go to the injected error handler only.
 */
package com.melronia.fsn.mvp.presenter;

import com.melronia.fsn.contract.model.HelperContract;
import com.melronia.fsn.contract.view.HelperView;
import com.melronia.fsn.mvp.model.entity.CommonQuestion;
import com.melronia.fsn.mvp.model.remote.req.QuestionReq;
import com.arms.mvp.BasePresenter;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.arms.utils.RxUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import java.util.List;

/**
 * 帮助: loads the common questions of the page that opened the help.
 */
public class HelperPresenter extends BasePresenter<HelperContract.Model, HelperView> {
    @Inject
    RxErrorHandler errorHandler;

    @Inject
    public HelperPresenter(HelperContract.Model model, HelperView rootView) {
        super(model, rootView);
    }

    public void requestQuestions(int formPosition) {
        mModel.getQuestions(new QuestionReq(formPosition))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<List<CommonQuestion>>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<List<CommonQuestion>> resp) {
                        if (resp.isFlag()) {
                            // getData is passed on as is, so the view receives null if a
                            // successful response carries no list.
                            mRootView.showQuestions(resp.getData());
                        } else {
                            mRootView.showMessage(resp.getMsg());
                        }
                    }
                });
    }
}
