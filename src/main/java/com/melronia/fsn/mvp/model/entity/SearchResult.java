/*
 * Holds the matching books in novelList and suggested books in recommendList. Either list stays
 * null when its key is missing from the answer.
 */
package com.melronia.fsn.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一页搜索结果.
 */
public class SearchResult {
    @SerializedName("novel_list")
    private List<Book> novelList;
    @SerializedName("recommend_list")
    private List<Book> recommendList;

    public List<Book> getNovelList() {
        return novelList;
    }

    public List<Book> getRecommendList() {
        return recommendList;
    }
}
