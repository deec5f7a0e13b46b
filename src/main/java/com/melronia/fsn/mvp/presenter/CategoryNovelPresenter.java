/*
 * Loads one category's books page by page with the current filter settings and keeps the
 * accumulated list in the presenter. The setters only store filter state and request nothing, so
 * callers set the category and filters first and then call loadBooks(true). Every outcome,
 * success, rejection or error, ends with onBooksLoaded receiving the same list instance with the
 * current hasMore and total, so the view can always stop its refresh or load-more indicator.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.contract.model.CategoryNovelContract;
import com.melronia.fsn.contract.view.BookListView;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.CategoryBooks;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;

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
 * 分类书籍列表：二级分类、完结状态、字数与排序筛选，分页加载
 */
public class CategoryNovelPresenter extends BasePresenter<CategoryNovelContract.Model, BookListView> {
    @Inject
    RxErrorHandler errorHandler;

    private int tabIndex;
    private int categoryId;
    private String tag;
    private int completeFilter;
    private int wordCountFilter;
    private int bookFilter;
    /**
     * Last page loaded successfully; it starts at 0, so a first load-more without a refresh asks
     * for page 1.
     */
    private int page;
    private int total;
    private boolean hasMore;
    /**
     * Grows across pages and is cleared only by a successful refresh; the view is handed this same
     * list each time.
     */
    private final List<Book> books = new ArrayList<>();
    /** 正在进行的请求；新的刷新会取消它，以免旧筛选的结果晚到 */
    private Disposable pending;

    @Inject
    public CategoryNovelPresenter(CategoryNovelContract.Model model, BookListView rootView) {
        super(model, rootView);
    }

    public int getTotal() {
        return total;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setCategory(int id, String tag) {
        this.categoryId = id;
        this.tag = tag;
    }

    /** 0 全部，1 连载，2 完结 */
    public void setCompleteFilter(int completeFilter) {
        this.completeFilter = completeFilter;
    }

    public void setWordCountFilter(int wordCountFilter) {
        this.wordCountFilter = wordCountFilter;
    }

    /** 1 完结优先，2 最热 */
    public void setBookFilter(int bookFilter) {
        this.bookFilter = bookFilter;
    }

    /**
     * @param refresh true 时从第一页重新加载，否则加载下一页并追加
     */
    public void loadBooks(boolean refresh) {
        // An active request turns a further load-more into a no-op, while a refresh cancels
        // whatever is in flight and starts again.
        if (pending != null && !pending.isDisposed()) {
            if (!refresh) {
                return;
            }
            pending.dispose();
        }
        // For example, after pages 1 and 2 have loaded page is 2, so load-more asks for 3 while
        // refresh asks for 1.
        int nextPage = refresh ? 1 : page + 1;
        mModel.getCategoryBooks(new BaseReq(), categoryId, tag, completeFilter, wordCountFilter, bookFilter, nextPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<PageResp<CategoryBooks>>(errorHandler) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        pending = d;
                        addDispose(d);
                    }

                    @Override
                    public void onNext(PageResp<CategoryBooks> resp) {
                        // Clearing pending lets the next load-more through.
                        pending = null;
                        CategoryBooks data = resp.getData();
                        // A rejected response leaves page, total and hasMore untouched, so the
                        // next load-more retries the same page.
                        if (!resp.isFlag() || data == null) {
                            mRootView.showMessage(resp.getMsg());
                            mRootView.onBooksLoaded(books, hasMore, total);
                            return;
                        }
                        if (refresh) {
                            books.clear();
                        }
                        if (data.getBooks() != null) {
                            books.addAll(data.getBooks());
                        }
                        // page advances only here, after the new books have been appended.
                        page = nextPage;
                        total = data.getTotal();
                        hasMore = resp.has_more();
                        mRootView.onBooksLoaded(books, hasMore, total);
                    }

                    @Override
                    public void onError(Throwable t) {
                        pending = null;
                        super.onError(t);
                        mRootView.onBooksLoaded(books, hasMore, total);
                    }
                });
    }
}
