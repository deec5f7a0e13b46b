/*
 * Sends one feedback entry with its content, contact, type and source page to the server and tells
 * the view whether it was accepted. The request runs on an IO thread, reports on the main thread
 * and is bound to the view's lifecycle. Network errors are left to the injected error handler.
 */
package com.melronia.fsn.mvp.presenter;

import com.melronia.fsn.contract.model.FeedbackContract;
import com.melronia.fsn.contract.view.FeedbackView;
import com.melronia.fsn.mvp.model.remote.req.FeedbackReq;
import com.arms.mvp.BasePresenter;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.arms.utils.RxUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 意见反馈: sends the feedback to the server.
 */
public class FeedbackPresenter extends BasePresenter<FeedbackContract.Model, FeedbackView> {
    @Inject
    RxErrorHandler errorHandler;

    @Inject
    public FeedbackPresenter(FeedbackContract.Model model, FeedbackView rootView) {
        super(model, rootView);
    }

    public void submitFeedback(String content, String contact, int type, int formPosition) {
        mModel.submitFeedback(new FeedbackReq(content, contact, type, formPosition))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<Object>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<Object> resp) {
                        // Only the flag decides success and the response body is not read. On
                        // rejection the server's message is shown unchanged.
                        if (resp.isFlag()) {
                            mRootView.onFeedbackSuccess();
                        } else {
                            mRootView.showMessage(resp.getMsg());
                        }
                    }
                });
    }
}
