/*
 * Loads the recommendation feed page by page, and can also fetch a new batch to replace items from
 * a given list position onward. The last page that loaded successfully is kept in the page field,
 * and the next page number is worked out from it. Each returned book is checked against the local
 * repository so the view knows whether it is already on the shelf. Exposure reports are sent in
 * the background and only logged.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.contract.model.RecommendContract;
import com.melronia.fsn.contract.view.RecommendView;
import com.melronia.fsn.mvp.model.entity.RecommendBook;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.util.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lib.arms.utils.RxUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 推荐流：分页加载、换一批（从某位置起替换）、曝光上报
 */
public class RecommendPresenter extends BasePresenter<RecommendContract.Model, RecommendView> {
    @Inject
    RxErrorHandler errorHandler;

    /**
     * Last page that loaded successfully. It starts at 0, so the first plain load asks for page 1.
     */
    private int page;

    @Inject
    public RecommendPresenter(RecommendContract.Model model, RecommendView rootView) {
        super(model, rootView);
    }

    /**
     * @param isRefresh     true 时重新加载第一页
     * @param startPosition 大于 0 时请求一批新书替换从该位置起的条目
     */
    public void loadRecommendBooks(boolean isRefresh, int startPosition) {
        // Example with page 3: a plain load asks for page 4; a refresh asks for page 1; a
        // replacement at position 12 asks for page 3 again with offset 12. A negative position is
        // sent as 0.
        int nextPage = startPosition > 0 ? page : (isRefresh ? 1 : page + 1);
        mModel.getRecommendFeed(new BaseReq(), nextPage, Math.max(startPosition, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<PageResp<List<RecommendBook>>>(errorHandler) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the disposable with the presenter means the request is
                        // disposed with the presenter's other work.
                        addDispose(d);
                    }

                    @Override
                    public void onNext(PageResp<List<RecommendBook>> resp) {
                        if (!resp.isFlag()) {
                            mRootView.showMessage(resp.getMsg());
                            return;
                        }
                        List<RecommendBook> books = resp.getData() == null ? new ArrayList<>() : resp.getData();
                        // 已在书架中的书，加入书架按钮置灰
                        for (RecommendBook book : books) {
                            book.setExitBookShell(BookRepository.getInstance().isExist(book.getId()));
                        }
                        // page is updated only after a successful response, and never for a
                        // replacement batch. A failed load therefore retries the same page number
                        // next time.
                        if (startPosition <= 0) {
                            page = nextPage;
                        }
                        mRootView.showRecommendBooks(books, isRefresh, resp.has_more(), startPosition);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.showMessage("推荐加载失败");
                    }
                });
    }

    /**
     * 上报一本书已曝光（在屏幕上停留 1.5 秒）
     */
    public void reportExposure(String id) {
        // No observeOn is applied, so the log calls run on the io thread. The view is not told the
        // outcome.
        addDispose(mModel.reportExposure(new BaseReq(), id)
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> Logger.debug(TAG, "exposure " + id),
                        t -> Logger.e(TAG, "exposure " + id + " " + t)));
    }
}
