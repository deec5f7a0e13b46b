/*
 * Immutable holder of one keyword, bound by KeywordBinder.
 */
package com.melronia.fsn.ui.activity.search.binder;

/**
 * 推荐列表里的一个关键词.
 */
public class KeywordItem {
    private final String word;

    public KeywordItem(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
