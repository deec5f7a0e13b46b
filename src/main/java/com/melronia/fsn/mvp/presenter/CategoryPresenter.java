/*
 * Requests the book categories off the main thread and drives the view's loading and empty states
 * from the result. Every outcome dismisses loading. A non-empty category list hides the empty view
 * and is shown. A failed flag, missing data, an empty list or a network error all show the empty
 * view instead, which serves as the retry prompt.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.contract.model.CategoryContract;
import com.melronia.fsn.contract.view.CategoryView;
import com.melronia.fsn.mvp.model.entity.Category;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.arms.utils.RxUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 书库：请求一二级分类
 */
public class CategoryPresenter extends BasePresenter<CategoryContract.Model, CategoryView> {
    @Inject
    RxErrorHandler errorHandler;

    @Inject
    public CategoryPresenter(CategoryContract.Model model, CategoryView rootView) {
        super(model, rootView);
    }

    /**
     * 请求分类；无数据或失败时显示重试视图
     */
    public void requestCategories() {
        mModel.getCategories(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<Category>>(errorHandler) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is passed to addDispose in addition to the lifecycle
                        // binding above.
                        addDispose(d);
                    }

                    @Override
                    public void onNext(BaseResp<Category> resp) {
                        mRootView.dismissLoading();
                        Category category = resp.getData();
                        // The list is checked for null and for emptiness separately, so an empty
                        // list from a successful response still shows the empty view.
                        if (resp.isFlag() && category != null && category.getCategoryList() != null
                                && !category.getCategoryList().isEmpty()) {
                            mRootView.hideEmptyView();
                            mRootView.showCategories(category.getCategoryList());
                        } else {
                            mRootView.showEmptyView();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError runs first so the error handler reports the failure before
                        // the view switches to its empty state.
                        super.onError(t);
                        mRootView.dismissLoading();
                        mRootView.showEmptyView();
                    }
                });
    }
}
