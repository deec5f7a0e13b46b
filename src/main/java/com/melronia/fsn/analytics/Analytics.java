/*
 * Reports events to Umeng using the app context from AppConfig. The label forms join their labels
 * into one string and go through MobclickAgent.onEvent. The map forms go through onEventObject.
 * The other method names are aliases that route to these two, and the book forms build a param map
 * first.
 */
package com.melronia.fsn.analytics;

import android.text.TextUtils;

import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.mvp.model.entity.Book;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件统计: reports an event id with its labels or params to the analytics service (Umeng).
 * Labels are joined with "|" into one label.
 */
public class Analytics {

    /**
     * Gives access to the book methods, which are instance methods; all the other methods are
     * static.
     */
    public static final Analytics INSTANCE = new Analytics();

    public static void onEvent(String eventId, String... labels) {
        MobclickAgent.onEvent(AppConfig.getInstance().getContext(), eventId, join(labels));
    }

    public static void onEvent(String eventId, Map<String, Object> params) {
        MobclickAgent.onEventObject(AppConfig.getInstance().getContext(), eventId, params);
    }

    public static void onEventWithParams(String eventId, HashMap<String, Object> params) {
        onEvent(eventId, params);
    }

    public static void track(String eventId, String... labels) {
        onEvent(eventId, labels);
    }

    public static void trackEvent(String eventId, String... labels) {
        onEvent(eventId, labels);
    }

    public static void trackEvent(String eventId, Map<String, Object> params) {
        onEvent(eventId, params);
    }

    public static void trackAction(String eventId, String action) {
        onEvent(eventId, action);
    }

    public static void trackError(String eventId, String userId, String error) {
        // The user id and the error become one label, for example "42|timeout".
        onEvent(eventId, userId, error);
    }

    public static void onError(String eventId, String error) {
        onEvent(eventId, error);
    }

    public static void logEvent(String eventId) {
        onEvent(eventId);
    }

    /** Event about a book: its id and name go in with the extra params. */
    public void trackEvent(String eventId, Book book, Map<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();
        // Extra params are put in after the book fields, so an extra book_id or book_name replaces
        // the book's own value.
        if (book != null) {
            params.put("book_id", book.getId());
            params.put("book_name", book.getName());
        }
        if (extra != null) params.putAll(extra);
        onEvent(eventId, params);
    }

    public void track(String eventId, Book book, Map<String, Object> extra) {
        trackEvent(eventId, book, extra);
    }

    private static String join(String... labels) {
        // Passing no labels sends a null label rather than an empty one.
        if (labels == null || labels.length == 0) return null;
        String[] parts = new String[labels.length];
        // String.valueOf turns a null label into the text "null", so the labels ("a", null) give
        // "a|null".
        for (int i = 0; i < labels.length; i++) parts[i] = String.valueOf(labels[i]);
        return TextUtils.join("|", parts);
    }
}
