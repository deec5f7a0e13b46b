/*
 * Walks external storage on an IO thread collecting non-empty .txt files, sorts them by file name
 * with a Chinese-locale collator and delivers the list on the main thread. scan recurses
 * depth-first into each directory whose name doesn't start with a dot. Any exception during the
 * walk or sort reaches the view as a null result instead of a list, so the view must treat null as
 * failure.
 */
package com.melronia.fsn.mvp.presenter;

import android.os.Environment;

import com.arms.mvp.BasePresenter;
import com.arms.mvp.IModel;
import com.melronia.fsn.contract.view.FileSystemView;
import com.melronia.fsn.mvp.model.entity.FilePinyinBean;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.arms.utils.RxUtil;

/**
 * 扫描存储卡上的 txt 文件, 按文件名 (拼音序) 排列.
 */
public class FileSystemPresenter extends BasePresenter<IModel, FileSystemView> {

    @Inject
    public FileSystemPresenter(FileSystemView view) {
        super(view);
    }

    public void scanLocalFiles() {
        addDispose(Observable.fromCallable(() -> {
                    List<FilePinyinBean> files = new ArrayList<>();
                    scan(Environment.getExternalStorageDirectory(), files);
                    // The collator orders names by that locale's collation rules rather than by
                    // raw char codes.
                    Collator collator = Collator.getInstance(Locale.CHINA);
                    files.sort((a, b) -> collator.compare(a.getFile().getName(), b.getFile().getName()));
                    return files;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(files -> mRootView.showScanResult(files),
                        t -> mRootView.showScanResult(null)));
    }

    private static void scan(File dir, List<FilePinyinBean> out) {
        // A null dir, or listFiles returning null for an unreadable path, ends this branch
        // quietly.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (!child.getName().startsWith(".")) {
                    scan(child, out);
                }
            } else if (child.getName().toLowerCase(Locale.ROOT).endsWith(".txt") && child.length() > 0) {
                out.add(new FilePinyinBean(child));
            }
        }
    }
}
