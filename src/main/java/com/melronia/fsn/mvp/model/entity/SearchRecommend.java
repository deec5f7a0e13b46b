/*
 * Search page suggestions: the hot rank list of RankBook items and the hot search words. Each list
 * is mapped from its snake_case key and stays null when that key is absent.
 */
package com.melronia.fsn.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索页推荐: 热搜榜的书与热门搜索词.
 */
public class SearchRecommend {
    @SerializedName("rank_list")
    private List<RankBook> rankList;
    @SerializedName("hot_words")
    private List<String> hotWords;

    public List<RankBook> getRankList() {
        return rankList;
    }

    public List<String> getHotWords() {
        return hotWords;
    }
}
