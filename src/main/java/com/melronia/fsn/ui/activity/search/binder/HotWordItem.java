/*
 * Holds the word strings that HotWordBinder lays out as one block.
 */
package com.melronia.fsn.ui.activity.search.binder;

import java.util.List;

/**
 * 推荐列表里的热门搜索词块.
 */
public class HotWordItem {
    private final List<String> words;

    public HotWordItem(List<String> words) {
        this.words = words;
    }

    public List<String> getWords() {
        return words;
    }
}
