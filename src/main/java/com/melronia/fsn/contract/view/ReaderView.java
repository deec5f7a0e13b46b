/*
 * Everything a reader presenter can tell the reading screen: the table of contents from the server
 * or a local source, chapter loading and errors, bookshelf and download feedback, recharge and
 * helper navigation, and page reloads.
 */
package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.Chapter;
import com.melronia.fsn.mvp.model.entity.ContentInfo;

import io.reactivex.Single;

import java.util.ArrayDeque;
import java.util.List;

/**
 * 阅读页 (ReaderActivity).
 */
public interface ReaderView extends IView {
    void showCategory(Book book, List<Chapter> chapters);

    void showLocalCategory(Book book, List<Chapter> chapters);

    void updateChapterList(List<Chapter> chapters);

    void updatePageChapters(List<Chapter> chapters);

    void onChapterLoaded(Chapter chapter);

    void updateChapterCache(Chapter chapter);

    void finishChapter(Book book);

    void errorChapter(Book book, String msg);

    void errorPage(Book book, String msg);

    void checkStorage();

    void onJoinBookshelfSuccess();

    void showDownloadDialog();

    void showDownloadAllToast();

    /**
     * Hands over a list of chapter-content Singles together with a queue of chapter ids, so the
     * view itself drives the batch download for that novel.
     */
    void startBatchDownload(String novelId, List<Single<List<ContentInfo>>> singles, ArrayDeque<String> chapterIds);

    void onDownloadStart(String novelId, String tag);

    /**
     * Progress is given as current out of total, along with the url being downloaded.
     */
    void updateDownloadProgress(String bookId, String tag, String url, int total, int current);

    void onDownloadComplete(String novelId, String tag, int type);

    void onRecharge(Chapter chapter, boolean isContinuePurchase);

    void openHelper(Chapter chapter);

    void openRechargeResult(long purchaseId);

    void showFeatureDialog();

    void showBookDetail();

    void onReloadPage();
}
