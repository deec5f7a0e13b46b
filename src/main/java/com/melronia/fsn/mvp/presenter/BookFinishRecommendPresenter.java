/*
 * Fetches books related to a finished book on an IO thread and hands the result to the view on the
 * main thread. A response is shown only when its flag is set and it carries a book; otherwise the
 * server message is shown.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.di.scope.ActivityScope;
import com.arms.mvp.BasePresenter;
import com.melronia.fsn.contract.model.BookFinishContract;
import com.melronia.fsn.contract.view.BookFinishView;
import com.melronia.fsn.mvp.model.remote.req.BookReq;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@ActivityScope
public class BookFinishRecommendPresenter extends BasePresenter<BookFinishContract.Model, BookFinishView> {

    @Inject
    public BookFinishRecommendPresenter(BookFinishContract.Model model, BookFinishView rootView) {
        super(model, rootView);
    }

    /** 加载推荐书籍 */
    public void loadRecommend(String bookId) {
        // The Disposable goes to addDispose rather than through a lifecycle binding like the other
        // requests in this package.
        addDispose(mModel.getRelatedBook(new BookReq(bookId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // All three checks matter: a set flag with missing data or a missing book
                    // still falls to the message branch.
                    if (resp.isFlag() && resp.getData() != null && resp.getData().getBook() != null) {
                        mRootView.showRecommend(resp.getData());
                    } else {
                        mRootView.showMessage(resp.getMsg());
                    }
                }, e -> mRootView.showMessage("网络不稳定，请重试")));
    }
}
