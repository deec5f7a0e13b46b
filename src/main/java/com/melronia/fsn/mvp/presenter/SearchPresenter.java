/*
 * Drives the book search screen: it holds the current keyword, author and page, asks the model for
 * search results, autocomplete suggestions, hot rankings and book details, and passes the replies
 * to the view on the main thread. Search results build up in the books list across pages until
 * resetPaging clears it, so a new search should call resetPaging, then setKeyword (and setAuthor
 * if needed) before loadSearchResults. Search history lives in the local BookRepository, and the
 * view's history list is reloaded after each change. A shared autoFillSeq counter lets only the
 * newest autocomplete reply reach the view.
 */
package com.melronia.fsn.mvp.presenter;

import lib.arms.utils.RxUtil;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.aspect.TraceAspect;
import com.melronia.fsn.contract.model.SearchContract;
import com.melronia.fsn.contract.view.SearchView;
import com.melronia.fsn.mvp.model.entity.AutoFill;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.History;
import com.melronia.fsn.mvp.model.entity.SearchRank;
import com.melronia.fsn.mvp.model.entity.SearchResult;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.BookReq;
import com.melronia.fsn.mvp.model.remote.req.SearchReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class SearchPresenter extends BasePresenter<SearchContract.Model, SearchView> {

    /**
     * Built once in the static initializer and reused on every setKeyword call to create the join
     * point passed to TraceAspect.
     */
    private static JoinPoint.StaticPart setKeywordJoinPoint;

    @Inject
    RxErrorHandler errorHandler;
    /**
     * Results from every page loaded so far, passed whole to the view each time; only resetPaging
     * empties it.
     */
    List<Book> books;

    private String keyword;
    private String author;
    /**
     * Next page to request; it starts at 1 and only moves forward when the server reports more
     * results.
     */
    private int page = 1;
    /**
     * Counter shared by loadAutoFill and loadSearchResults; a pending autocomplete reply is shown
     * only if the counter has not moved since that request was sent.
     */
    private int autoFillSeq;

    static {
        initJoinPoints();
    }

    @Inject
    public SearchPresenter(SearchContract.Model model, SearchView rootView) {
        super(model, rootView);
        books = new ArrayList<>();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SearchPresenter.java", SearchPresenter.class);
        // The signature describes setKeyword(String, boolean) with parameter names keyword and
        // isDoSearch, so the aspect can read both arguments from the join point.
        setKeywordJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setKeyword", "com.melronia.fsn.mvp.presenter.SearchPresenter",
                        "java.lang.String:boolean", "keyword:isDoSearch", "", "void"), 61);
    }

    public void clearHistory() {
        BookRepository.getInstance().deleteHistory();
        // Reloads so the view shows the now empty history.
        loadHistory();
    }

    public void loadBook(String bookId) {
        BookReq req = new BookReq(bookId);
        mModel.getBookDetail(req)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<Book>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<Book> resp) {
                        // If the flag is false, the reader is not opened and the view is not told.
                        if (resp != null && resp.isFlag()) {
                            mRootView.openReader(resp.getData());
                        }
                    }
                });
    }

    public void loadHistory() {
        List<History> histories = BookRepository.getInstance().queryHistory();
        mRootView.showHistory(histories);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
    }

    /**
     * Requests the current page with the current keyword and author; call resetPaging first for a
     * fresh search.
     */
    public void loadSearchResults() {
        // Raising the counter makes any autocomplete reply still in flight fail its seq check, so
        // suggestions cannot pop up over the results.
        autoFillSeq++;
        SearchReq req = new SearchReq(keyword, author, page);
        mModel.search(req)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<PageResp<SearchResult>>(errorHandler) {
                    @Override
                    public void onNext(PageResp<SearchResult> resp) {
                        if (resp != null && resp.isFlag()) {
                            boolean hasMore = resp.has_more();
                            // Example: with page at 2 and has_more true, the next call asks for
                            // page 3; with has_more false, page stays at 2.
                            if (hasMore) page++;
                            books.addAll(resp.getData().getNovelList());
                            mRootView.showSearchResult(books, resp.getData().getRecommendList(), hasMore);
                        } else {
                            // The list built so far is kept, with null recommendations and hasMore
                            // set to true.
                            mRootView.showSearchResult(books, null, true);
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // After the error handler runs, the view still gets the list built so far,
                        // as in a rejected reply.
                        mRootView.showSearchResult(books, null, true);
                    }
                });
    }

    public void loadAutoFill() {
        SearchReq req = new SearchReq(keyword, author);
        // Example: two quick calls capture seq 5 and 6; if the reply for 5 comes last, it is
        // dropped because autoFillSeq is 6.
        final int seq = ++autoFillSeq;
        mModel.getAutoFill(req)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<List<AutoFill>>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<List<AutoFill>> resp) {
                        if (resp != null && resp.isFlag() && seq == autoFillSeq) {
                            mRootView.showAutoFill(resp.getData(), keyword);
                        }
                    }
                });
    }

    public void loadHotRank() {
        BaseReq req = new BaseReq();
        mModel.getSearchRank(req)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<SearchRank>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<SearchRank> resp) {
                        if (resp != null && resp.isFlag()) {
                            mRootView.showSearchRank(resp.getData().getHotList());
                        }
                    }
                });
    }

    public void saveHistory() {
        History history = new History();
        history.setName(keyword);
        history.setAuthor(author);
        history.setModify_time(new Date());
        BookRepository.getInstance().saveHistory(history);
        // Reloads so the new entry shows up at once.
        loadHistory();
    }

    public String getKeyword() {
        return keyword;
    }



    public void resetPaging() {
        this.page = 1;
        this.books.clear();
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setKeyword(String keyword, boolean isDoSearch) {
        JoinPoint joinPoint = Factory.makeJP(setKeywordJoinPoint, this, this, keyword,
                Conversions.booleanObject(isDoSearch));
        try {
            this.keyword = keyword;
            // The author is cleared on every keyword change, so setAuthor must be called after
            // setKeyword.
            this.author = null;
        } finally {
            // Search tracing runs after the keyword has been set
            TraceAspect.aspectOf().doSearch(joinPoint);
        }
    }
}
