/*
 * Wraps the history list for the recommend list. Equality ignores the list, so any two instances
 * are equal and share one class-based hash code; a refreshed item with new histories still equals
 * the old one.
 */
package com.melronia.fsn.ui.activity.search.binder;

import com.melronia.fsn.mvp.model.entity.History;

import java.util.Collections;
import java.util.List;

/**
 * 推荐列表里的搜索历史块. 列表中最多一个, 所以同类即相等.
 */
public class SearchHistoryItem {
    private final List<History> histories;

    public SearchHistoryItem() {
        // The no-argument form starts with an empty list.
        this(Collections.emptyList());
    }

    public SearchHistoryItem(List<History> histories) {
        this.histories = histories;
    }

    public List<History> getHistories() {
        return histories;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchHistoryItem;
    }

    @Override
    public int hashCode() {
        return SearchHistoryItem.class.hashCode();
    }
}
