/*
 * Drives the reading screen for one book, which setBook supplies. It loads the catalogue,
 * downloads chapter text in batches, buys chapters and adds the book to the shelf. Whether a
 * chapter may be read is decided by isChapterUnlocked, which checks local books, VIP state, the
 * free chapter count and the bought flag. Downloads use that check so that locked chapters are
 * skipped. The VIP flag is snapshotted when the book is set, so needRefresh can notice a change
 * that happened while the reader was away, and refreshFeature takes a new snapshot.
 */
package com.melronia.fsn.mvp.presenter;

import android.app.Activity;
import android.view.WindowManager;

import com.arms.di.scope.ActivityScope;
import com.arms.mvp.BasePresenter;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.model.ReaderContract;
import com.melronia.fsn.contract.view.ReaderView;
import com.melronia.fsn.enums.ActionEnum;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.event.BookshelfEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.Chapter;
import com.melronia.fsn.mvp.model.entity.ContentInfo;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.ChapterReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.utils.BookUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 阅读页: the catalogue, chapter downloads, chapter purchases and the shelf.
 */
@ActivityScope
public class ReaderPresenter extends BasePresenter<ReaderContract.Model, ReaderView> {
    // 批量下载时每次请求的章节数
    private static final int BATCH = 10;
    private Book book;
    /**
     * VIP state as recorded by setBook or by the last refreshFeature. needRefresh compares it with
     * the current AppConfig value.
     */
    private boolean vipAtOpen;

    @Inject
    public ReaderPresenter(ReaderContract.Model model, ReaderView rootView) {
        super(model, rootView);
    }

    /**
     * Must run before the catalogue, download, buy and unlock methods, since every one of them
     * dereferences book.
     */
    public void setBook(Book book) {
        this.book = book;
        this.vipAtOpen = AppConfig.getInstance().isVip();
    }

    /** Keeps the screen on while reading. */
    public void acquireWakeLock(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void releaseWakeLock(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** The reader hides the system bars while reading. */
    public boolean isFullScreen() {
        return true;
    }

    /** Whether the VIP state changed while the reader was away (a recharge or a login). */
    public boolean needRefresh() {
        return AppConfig.getInstance().isVip() != vipAtOpen;
    }

    /** Fetches the user again; a VIP state that became active is announced and the page reloaded. */
    public void refreshFeature() {
        addDispose(mModel.getUser(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    mRootView.hideLoading();
                    if (resp.isFlag() && resp.getData() != null) {
                        AppConfig.getInstance().setUser(resp.getData());
                    }
                    // The snapshot is taken again even when the response carries no user, and the
                    // error path does the same. As a result, needRefresh returns false after any
                    // refresh attempt until the VIP state changes again.
                    vipAtOpen = AppConfig.getInstance().isVip();
                    if (vipAtOpen) {
                        mRootView.showFeatureDialog();
                    } else {
                        mRootView.onReloadPage();
                    }
                }, e -> {
                    vipAtOpen = AppConfig.getInstance().isVip();
                    mRootView.hideLoading();
                }));
    }

    /** 加载目录 */
    public void loadCategory() {
        addDispose(mModel.getChapters(new ChapterReq(book.getId(), null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.isFlag() && resp.getData() != null) {
                        for (Chapter chapter : resp.getData()) {
                            chapter.setBook_id(book.getId());
                        }
                        mRootView.showCategory(book, resp.getData());
                    } else {
                        mRootView.errorChapter(book, resp.getMsg());
                    }
                }, e -> mRootView.errorChapter(book, e.getMessage())));
    }

    /**
     * Downloads the text of count chapters from start that are unlocked and not cached yet, in
     * batches (a locked chapter would give its preview only). All cached already: "已下载全本".
     */
    public void downloadChapters(int start, int count) {
        List<Chapter> chapters = book.getBookChapters();
        if (chapters == null) {
            return;
        }
        String key = BookUtil.keyOf(book.getId());
        ArrayDeque<String> ids = new ArrayDeque<>();
        // The lower bound is clamped to 0, but the upper bound stays start + count and is capped
        // by the list size. Example: start -3 and count 10 gives indices 0 to 6. Start 95 and
        // count 10 in a 100-chapter book gives indices 95 to 99.
        for (int i = Math.max(0, start); i < chapters.size() && i < start + count; i++) {
            Chapter chapter = chapters.get(i);
            // A chapter is queued only when it is not a title page, has no cached file under the
            // book's key, and passes isChapterUnlocked.
            if (!chapter.getIsTitlePage() && !BookUtil.chapterFile(key, chapter.getChapter_id()).exists()
                    && isChapterUnlocked(i)) {
                ids.add(chapter.getChapter_id());
            }
        }
        if (ids.isEmpty()) {
            mRootView.showDownloadAllToast();
            return;
        }
        List<Single<List<ContentInfo>>> singles = new ArrayList<>();
        List<String> all = new ArrayList<>(ids);
        // The ids are cut into requests of at most BATCH. Example: 23 ids produce the sub-lists
        // 0–9, 10–19 and 20–22, so three requests.
        for (int i = 0; i < all.size(); i += BATCH) {
            ChapterReq req = new ChapterReq(book.getId(), all.subList(i, Math.min(all.size(), i + BATCH)));
            // dataOf turns a false flag or missing data into an error carrying the server message.
            // singleOrError makes each batch a Single that fails unless exactly one response is
            // emitted. The Singles are built here but not subscribed; startBatchDownload receives
            // them and runs them.
            singles.add(mModel.getChapterContent(req).map(this::dataOf).singleOrError());
        }
        mRootView.startBatchDownload(book.getId(), singles, ids);
    }

    private <T> T dataOf(BaseResp<T> resp) throws Exception {
        if (!resp.isFlag() || resp.getData() == null) {
            throw new Exception(resp.getMsg());
        }
        return resp.getData();
    }

    /** Buys a chapter with the balance; the reader is told the outcome through the chapter. */
    public void autoBuyChapter(Chapter chapter) {
        buy(Collections.singletonList(chapter), false);
    }

    /** 一键购买: buys the chapters; without enough balance the recharge screen opens. */
    public void buyChapters(List<Chapter> chapters) {
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        buy(chapters, true);
    }

    /**
     * Buys every given chapter in one request. Both callers pass a non-empty list, so
     * chapters.get(0) below has an element. On a response, each chapter's bought flag is set to
     * the outcome. Bought chapters are then saved, and each chapter is handed back to the view
     * either way.
     */
    private void buy(List<Chapter> chapters, boolean rechargeOnFail) {
        List<String> ids = new ArrayList<>();
        for (Chapter chapter : chapters) {
            ids.add(chapter.getChapter_id());
        }
        mRootView.showLoading();
        addDispose(mModel.buyChapters(new ChapterReq(book.getId(), ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    mRootView.hideLoading();
                    boolean ok = resp.isFlag();
                    for (Chapter chapter : chapters) {
                        chapter.setIs_buy(ok);
                    }
                    if (ok) {
                        saveBoughtChapters(chapters, book.getId());
                    } else {
                        mRootView.showMessage(resp.getMsg());
                    }
                    for (Chapter chapter : chapters) {
                        mRootView.onChapterLoaded(chapter);
                    }
                    // The recharge screen is opened only by buyChapters. For autoBuyChapter the
                    // failure reaches the view through the chapter's flag and the message alone.
                    if (!ok && rechargeOnFail) {
                        mRootView.onRecharge(chapters.get(0), false);
                    }
                }, e -> {
                    mRootView.hideLoading();
                    for (Chapter chapter : chapters) {
                        mRootView.onChapterLoaded(chapter);
                    }
                }));
    }

    /** A monthly member's benefit: the user is fetched again and the page reloaded. */
    public void receiveBenefit() {
        refreshFeature();
    }

    /**
     * Stamps bookId on each chapter before the asynchronous save. A null list is ignored.
     */
    public void saveBoughtChapters(List<Chapter> chapters, String bookId) {
        if (chapters == null) {
            return;
        }
        for (Chapter chapter : chapters) {
            chapter.setBook_id(bookId);
        }
        BookRepository.getInstance().saveBookChaptersWithAsync(chapters);
    }

    /** 加入书架 */
    public void addToBookshelf(Book book) {
        // Any chapters already stored for this book are deleted, then the book's current chapter
        // list is saved, so the stored catalogue is replaced rather than merged. The bookshelf
        // event is posted after the writes have been started.
        book.setModify_time(new Date());
        book.setMode(AppConfig.getInstance().getMode());
        book.setNovel_type(BookUtil.isLocalBook(book) ? BookTypeEnum.LOCAL.getValue() : BookTypeEnum.BOOKSHELF.getValue());
        BookRepository.getInstance().saveCollBook(book);
        BookRepository.getInstance().deleteBookChapter(book.getId());
        BookRepository.getInstance().saveBookChaptersWithAsync(book.getBookChapters());
        EventBus.getInstance().post(new BookshelfEvent(ActionEnum.ADD));
        mRootView.onJoinBookshelfSuccess();
    }

    /** Whether the chapter at index may be read: free, bought, a VIP reader or a local book. */
    public boolean isChapterUnlocked(int index) {
        // Chapters at indices below free_chapter_count + 1 are always open. Example: a free count
        // of 5 unlocks indices 0 to 5, and index 6 onward depends on the stored is_buy flag. An
        // index outside the chapter list, or a missing list, counts as locked.
        if (BookUtil.isLocalBook(book) || AppConfig.getInstance().isVip() || index < book.getFree_chapter_count() + 1) {
            return true;
        }
        List<Chapter> chapters = book.getBookChapters();
        return chapters != null && index >= 0 && index < chapters.size() && chapters.get(index).is_buy;
    }
}
