/*
 * Builds the bookshelf view from the local BookRepository, seeds it once with server-recommended
 * books, and asks the server for updates to shelved books. The constructor subscribes to
 * shelf-refresh and sync-complete events, each of which reloads the shelf without an update check.
 * The first initShelf call fetches recommendations, saves them and loads; later calls load and
 * then request updates. loadBookshelf appends an add-entry placeholder and shows the list, and
 * updateBooks copies remote data into those same Book objects before saving and reshowing.
 */
package com.melronia.fsn.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.model.BookshelfContract;
import com.melronia.fsn.contract.view.BookshelfView;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.event.BookshelfEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.SyncCompleteEvent;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.UpdateReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import lib.arms.utils.RxUtil;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class BookshelfPresenter extends BasePresenter<BookshelfContract.Model, BookshelfView> {

    /**
     * Passed to every ErrorHandleSubscriber here, which routes request errors through it; cleared
     * in onDestroy.
     */
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;

    /**
     * Event subscriptions are made at construction and handed to addDispose, so they are live
     * before initShelf runs.
     */
    @Inject
    public BookshelfPresenter(BookshelfContract.Model model, BookshelfView view) {
        super(model, view);
        registerShelfRefreshEvent();
        registerSyncCompleteEvent();
    }

    /**
     * 查询推荐书籍
     */
    private void queryRecommendBooks() {
        BaseReq req = new BaseReq();
        mModel.getRecommendBooks(req)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<List<Book>>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<List<Book>> resp) {
                        // A null response or a false flag ends here without calling loadBookshelf,
                        // so the view gets no list from this path.
                        if (resp != null) {
                            if (resp.isFlag()) {
                                List<Book> books = resp.getData();
                                for (Book book : books) {
                                    // Each fetched book is stamped as RECOMMEND with the current
                                    // app mode before saving, which is how loadBookshelf later
                                    // spots recommendations.
                                    book.setNovel_type(BookTypeEnum.RECOMMEND.getValue());
                                    book.setMode(AppConfig.getInstance().getMode());
                                }
                                List<Book> shelfBooks = new ArrayList<>(books);
                            shelfBooks.removeIf(book -> book.getNovel_type() == BookTypeEnum.ADD.getValue());
                            BookRepository.getInstance().saveCollBooksWithAsync(shelfBooks);
                                loadBookshelf(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // On failure the view still receives the locally stored shelf plus the add
                        // entry.
                        loadBookshelf(false);
                    }
                });
    }

    /**
     * 监听书架刷新事件
     */
    private void registerShelfRefreshEvent() {
        // Any BookshelfEvent reloads from the repository without an update check.
        addDispose(EventBus.getInstance().toObservable(BookshelfEvent.class).subscribe(o -> loadBookshelf(false)));
    }

    /**
     * 监听图书同步完成事件
     */
    private void registerSyncCompleteEvent() {
        addDispose(EventBus.getInstance().toObservable(SyncCompleteEvent.class).subscribe(o -> {
            mRootView.updateSearchVisibility();
            loadBookshelf(false);
        }));
    }

    public void initShelf() {
        // The flag is set to true before the request is sent, so any later call that reads it
        // skips the recommendation fetch even if this request failed.
        boolean isQueryRecommend = PreferenceHelper.getInstance().getBoolean("key_query_recommend", false);
        if (!isQueryRecommend) {
            PreferenceHelper.getInstance().putBoolean("key_query_recommend", true);
            queryRecommendBooks();
        } else {
            loadBookshelf(true);
        }
    }

    public void loadBookshelf(boolean isNeedUpdate) {
        // The list read here is appended to below, and that same list object is shown and passed
        // to updateBooks.
        List<Book> books = BookRepository.getInstance().doQueryBookshelf();
        for (Book book : books) {
            // The analytics event fires at most once per load, and only when at least one
            // RECOMMEND book is present.
            if (book.getNovel_type() == BookTypeEnum.RECOMMEND.getValue()) {
                Analytics.track("shelf_show_recommend");
                break;
            }
        }
        //拼接书架信息
        StringBuilder sb = new StringBuilder();
        int listSize = books.size();
        int i = 0;
        // Each book becomes id|name|2, comma-separated with no trailing comma; books (1, A) and
        // (7, B) give 1|A|2,7|B|2.
        for (Book book : books) {
            sb.append(book.getId())
                    .append("|")
                    .append(book.getName())
                    .append("|")
                    .append("2");
            if (i != listSize - 1) {
                sb.append(",");
            }
            i++;
        }

        // An empty shelf produces no exposure report.
        if (sb.length() > 0) {
            mRootView.exposureBooks(sb.toString());
        }
        //最后一项为添加图标
        Book addBook = new Book();
        addBook.setNovel_type(BookTypeEnum.ADD.getValue());
        // The ADD placeholder goes last so the list ends with the add entry; it is shown even when
        // the shelf is empty.
        books.add(addBook);
        mRootView.showBookList(books);

        // In this class only initShelf passes true; event and error reloads skip the network
        // check.
        if (isNeedUpdate)
            updateBooks(books);
    }

    /**
     * 更新图书
     */
    public void updateBooks(List<Book> books) {
        // Null or empty input returns at once without finishing the view's refresh.
        if (books == null || books.isEmpty()) return;
        StringBuilder builder = new StringBuilder();
        //拼接用于请求的id
        for (Book book : books) {
            // Ids that are empty or exactly 32 characters long are left out of the request; each
            // kept id is followed by a comma.
            if (!TextUtils.isEmpty(book.getId()) && book.getId().length() != 32) {
                builder.append(book.getId()).append(",");
            }
        }
        // If no book qualifies, the refresh indicator is finished and no request is made.
        if (builder.length() == 0) {
            mRootView.finishRefreshing();
            return;
        }
        //去掉末尾的逗号
        if (builder.length() > 0)
            builder.delete(builder.length() - 1, builder.length());
        // After the trailing comma is trimmed, ids 12 and 34 give the request string 12,34.
        String bookIds = builder.toString();
        builder.setLength(0);
        UpdateReq req = new UpdateReq(bookIds);
        mModel.checkBookUpdates(req).subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<List<Book>>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<List<Book>> resp) {
                        // Any response without a true flag and data only ends loading, leaving the
                        // local books unchanged.
                        if (resp != null && resp.isFlag() && resp.getData() != null) {
                            //更新本地书籍信息
                            List<Book> remoteBooks = resp.getData();
                            int localBooksSize = books.size();
                            int remoteBooksSize = remoteBooks.size();
                            // Every local book is compared with every remote book by id; a local
                            // book with no remote match keeps its flags and data.
                            for (int i = 0; i < localBooksSize; i++) {
                                Book localBook = books.get(i);
                                for (int j = 0; j < remoteBooksSize; j++) {
                                    Book remoteBook = remoteBooks.get(j);
                                    if (TextUtils.equals(localBook.getId(), remoteBook.getId())) {
                                        // update is true only when the remote version is non-empty
                                        // and differs from the local one; the local version is
                                        // then overwritten even if the remote one is empty.
                                        if (!TextUtils.isEmpty(remoteBook.getLast_version_v2()) && !TextUtils.equals(remoteBook.getLast_version_v2(), localBook.getLast_version_v2())) {
                                            localBook.setUpdate(true);
                                        } else {
                                            localBook.setUpdate(false);
                                        }
                                        localBook.setLast_version_v2(remoteBook.getLast_version_v2());

                                        // tipUpdate also needs a changed newest chapter name and a
                                        // strictly higher chapter count: local 10 against remote
                                        // 12 with a new name sets it, remote 10 does not.
                                        if (!TextUtils.isEmpty(remoteBook.getLast_version_v2())
                                                && !TextUtils.equals(remoteBook.getNewest_chapter_name(), localBook.getNewest_chapter_name())
                                                && remoteBook.getChapter_count() > localBook.getChapter_count()) {
                                            localBook.setTipUpdate(true);
                                        } else {
                                            localBook.setTipUpdate(false);
                                        }
                                        // Name and count are copied only after the comparison,
                                        // since copying first would make both checks always see
                                        // equal values.
                                        localBook.setNewest_chapter_name(remoteBook.getNewest_chapter_name());
                                        localBook.setChapter_count(remoteBook.getChapter_count());
                                    }
                                }
                            }
                            //更新
                            List<Book> shelfBooks = new ArrayList<>(books);
                            // When called from loadBookshelf, books still holds the ADD
                            // placeholder, so it is removed before saving.
                            shelfBooks.removeIf(book -> book.getNovel_type() == BookTypeEnum.ADD.getValue());
                            BookRepository.getInstance().saveCollBooksWithAsync(shelfBooks);
                            // The list shown comes from a fresh repository query, with a new ADD
                            // placeholder appended at the end.
                            List<Book> bookList = BookRepository.getInstance().doQueryBookshelf();
                            Book addBook = new Book();
                            addBook.setNovel_type(BookTypeEnum.ADD.getValue());
                            bookList.add(addBook);
                            mRootView.showBookListAndFinish(bookList);
                        } else {
                            mRootView.finishLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A failed update check falls back to showing the local shelf without
                        // retrying.
                        loadBookshelf(false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
    }
}
