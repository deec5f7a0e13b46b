/*
 * Reads the most recently read book from the local repository into a static field and passes it to
 * the callback when both are present.
 */
package com.melronia.fsn.manager;

import android.app.Activity;

import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 最近阅读: 从本地书库读出最近读过的书并记住, 有回调时交给回调.
 */
public class RecentReadingManager {
    private static Book recentBook;

    public static void load(Activity activity, Function1<? super Book, Unit> callback) {
        // Runs on the caller's thread and overwrites recentBook even with null, so a load that
        // finds nothing clears the last value.
        recentBook = BookRepository.getInstance().doQueryRecentlyReadBookUnique();
        if (callback != null && recentBook != null) {
            callback.invoke(recentBook);
        }
    }
}
