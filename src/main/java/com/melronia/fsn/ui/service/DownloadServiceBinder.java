/*
 * Concatenates the batch requests so they run one after another on an IO thread, writes each
 * returned chapter into the book's cache there, and reports each chapter to the ReaderView on the
 * main thread. ids is the caller's queue of pending chapter ids: each delivered chapter is removed
 * from it. Completion reports FAILED if an error was swallowed or any id remains, else COMPLETED.
 * cancel drops every running download.
 */
package com.melronia.fsn.ui.service;

import android.os.Binder;

import com.melronia.fsn.contract.view.ReaderView;
import com.melronia.fsn.mvp.model.entity.Chapter;
import com.melronia.fsn.mvp.model.entity.ContentInfo;
import com.melronia.fsn.utils.BookUtil;
import com.melronia.fsn.widget.page.NetPageLoader;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.List;

/**
 * Runs the batches of a chapter download one after the other, writes each chapter into the
 * cache and reports the progress: ids holds the chapters still to come.
 */
public class DownloadServiceBinder extends Binder {
    /** The download ended after every batch; one of them failed. */
    public static final int COMPLETED = 0;
    public static final int FAILED = 1;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void download(String novelId, String tag, List<Single<List<ContentInfo>>> singles,
                         ArrayDeque<String> ids, ReaderView callback) {
        String key = BookUtil.keyOf(novelId);
        int total = ids.size();
        // A one-element array lets the error lambda change the count.
        int[] failed = {0};
        callback.onDownloadStart(novelId, tag);
        disposables.add(Single.concat(singles)
                .map(list -> {
                    for (ContentInfo info : list) {
                        NetPageLoader.writeChapter(key, info);
                    }
                    return list;
                })
                .onErrorResumeNext(e -> {
                    // The first error replaces the rest of the stream with an empty one, so later
                    // batches are skipped and the subscriber completes instead of erroring.
                    failed[0]++;
                    return io.reactivex.Flowable.empty();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    for (ContentInfo info : list) {
                        ids.remove(info.getChapter_id());
                        Chapter chapter = new Chapter();
                        chapter.setChapter_id(info.getChapter_id());
                        callback.updateChapterCache(chapter);
                        // Progress is total minus what is left: with total 20 and 5 ids removed so
                        // far, this reports 5 done out of 20.
                        callback.updateDownloadProgress(novelId, tag, info.getChapter_id(), total, total - ids.size());
                    }
                }, e -> callback.onDownloadComplete(novelId, tag, FAILED),
                        () -> callback.onDownloadComplete(novelId, tag, failed[0] > 0 || !ids.isEmpty() ? FAILED : COMPLETED)));
    }

    void cancel() {
        disposables.clear();
    }
}
