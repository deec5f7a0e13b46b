/*
 * Serves both the book search screen and the tag book-list screen. It handles search history in
 * the local repository, the recommend panel, autofill suggestions, and paged searches by keyword
 * or by tag. Every network call goes through request, which runs it on the io thread, delivers on
 * the main thread and binds it to the view's lifecycle. The keyword and tag searches each keep
 * their own next page. The keyword search and autofill drop stale responses: autofill by comparing
 * sequence numbers, and keyword search by comparing the keyword.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.contract.model.SearchBookContract;
import com.melronia.fsn.contract.view.SearchBookView;
import com.melronia.fsn.mvp.model.entity.AutoFill;
import com.melronia.fsn.mvp.model.entity.History;
import com.melronia.fsn.mvp.model.entity.SearchBookResult;
import com.melronia.fsn.mvp.model.entity.SearchRecommend;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.SearchReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.arms.utils.RxUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 搜索书籍页与标签书单页共用: 历史、推荐、联想、关键词搜索 (分页) 与标签书单 (分页).
 */
public class SearchBookPresenter extends BasePresenter<SearchBookContract.Model, SearchBookView> {

    @Inject
    RxErrorHandler errorHandler;

    /** 当前关键词与下一页页码. */
    private String keyword;
    private int page = 1;
    /** 当前标签与下一页页码. */
    private String tag;
    private int tagPage = 1;
    /** 只有最后一次联想请求的结果会显示; 搜索开始后, 还在路上的联想作废. */
    private int autoFillSeq;

    @Inject
    public SearchBookPresenter(SearchBookContract.Model model, SearchBookView rootView) {
        super(model, rootView);
    }

    public void loadHistory() {
        mRootView.showHistory(BookRepository.getInstance().queryHistory());
    }

    public void clearHistory() {
        BookRepository.getInstance().deleteHistory();
        loadHistory();
    }

    public void loadRecommend() {
        request(mModel.getRecommend(new BaseReq()), new ErrorHandleSubscriber<BaseResp<SearchRecommend>>(errorHandler) {
            @Override
            public void onNext(BaseResp<SearchRecommend> resp) {
                if (resp.isFlag() && resp.getData() != null) {
                    mRootView.showRecommend(resp.getData().getRankList(), resp.getData().getHotWords());
                }
            }
        });
    }

    public void requestAutoFill(String text) {
        // Each call takes the next number. Example: typing "a" takes 1 and "ab" takes 2; if the
        // response for "a" arrives last, 1 is no longer the current number and it is dropped.
        final int seq = ++autoFillSeq;
        request(mModel.getAutoFill(new SearchReq(text, null)), new ErrorHandleSubscriber<BaseResp<List<AutoFill>>>(errorHandler) {
            @Override
            public void onNext(BaseResp<List<AutoFill>> resp) {
                if (resp.isFlag() && seq == autoFillSeq) {
                    mRootView.showAutoFill(resp.getData(), text);
                }
            }
        });
    }

    /**
     * newSearch 为 true 时从第一页搜索并记入历史, 否则加载同一关键词的下一页.
     */
    public void search(String word, boolean newSearch) {
        autoFillSeq++;
        if (newSearch) {
            keyword = word;
            page = 1;
            History history = new History();
            history.setName(word);
            history.setModify_time(new Date());
            BookRepository.getInstance().saveHistory(history);
            loadHistory();
        }
        // The keyword and page are captured so that responses are matched to their own request. A
        // call with newSearch true must come first, because the callbacks call kw.equals.
        final String kw = keyword;
        final int p = page;
        request(mModel.search(new SearchReq(kw, null, p)), new ErrorHandleSubscriber<PageResp<SearchBookResult>>(errorHandler) {
            @Override
            public void onNext(PageResp<SearchBookResult> resp) {
                // A response for an older keyword is ignored once a new search has replaced
                // keyword.
                if (!kw.equals(keyword)) {
                    return;
                }
                if (resp.isFlag() && resp.getData() != null) {
                    // page moves forward only when more results exist. Without them it stays at p,
                    // so a further call requests the same page.
                    if (resp.has_more()) {
                        page = p + 1;
                    }
                    mRootView.showSearchResult(kw, resp.getData().getTag(), resp.getData().getNovelList(), p == 1, resp.has_more());
                } else {
                    // A false flag or missing data is sent through onError. The handler then sees
                    // a failure with the server message, and the view gets an empty result.
                    onError(new IllegalStateException(resp.getMsg()));
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (kw.equals(keyword)) {
                    mRootView.showSearchResult(kw, null, new ArrayList<>(), p == 1, false);
                }
            }
        });
    }

    /**
     * 同一标签再次调用时加载下一页, 换了标签则从第一页开始.
     */
    public void searchByTag(String tagWord) {
        // tagWord must not be null. A new tag restarts at page 1, and the same tag continues from
        // tagPage.
        if (!tagWord.equals(tag)) {
            tag = tagWord;
            tagPage = 1;
        }
        final int p = tagPage;
        request(mModel.searchByTag(new SearchReq(tagWord, null, p)),
                new ErrorHandleSubscriber<PageResp<List<SearchBookResult.SearchResultBook>>>(errorHandler) {
                    @Override
                    public void onNext(PageResp<List<SearchBookResult.SearchResultBook>> resp) {
                        if (resp.isFlag() && resp.getData() != null) {
                            if (resp.has_more()) {
                                tagPage = p + 1;
                            }
                            mRootView.showSearchResult(tagWord, null, resp.getData(), p == 1, resp.has_more());
                        } else {
                            onError(new IllegalStateException(resp.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Unlike the keyword search, tag results are not checked for staleness
                        // before they are shown.
                        mRootView.showSearchResult(tagWord, null, new ArrayList<>(), p == 1, false);
                    }
                });
    }

    /**
     * Every request made by this presenter goes through this helper, so all of them share the same
     * threading and lifecycle binding.
     */
    private <T> void request(Observable<T> observable, ErrorHandleSubscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(subscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
    }
}
