package com.melronia.fsn.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.ui.activity.ReaderActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开书籍: opens the reader on a book, at book.firstsStartChapterIndex when the book has no
 * reading record yet; fromPosition tells where the book was opened from.
 */
public final class BookJumpHelper {
    private BookJumpHelper() {
    }

    public static void open(Context context, Book book, int fromPosition) {
        open(context, book, fromPosition, null);
    }

    public static void open(Context context, Book book, int fromPosition, String sourceTitle) {
        Map<String, Object> params = new HashMap<>();
        params.put("novelId", book.getId());
        params.put("from", fromPosition);
        params.put("source", sourceTitle);
        Analytics.trackEvent("reader_open", params);
        ReaderActivity.startReader(context, book);
    }

    public static String toJson(Book book) {
        return new Gson().toJson(book);
    }
}
