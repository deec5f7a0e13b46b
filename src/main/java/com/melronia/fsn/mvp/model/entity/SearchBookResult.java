/*
 * One page of search results. novelList holds the result books. tag, when present, names a tag and
 * counts the books that carry it. SearchResultBook adds nothing to Book and only gives result rows
 * their own type.
 */
package com.melronia.fsn.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一页搜索结果, 首页还带与关键词相关的标签.
 */
public class SearchBookResult {
    @SerializedName("tag")
    private TagBean tag;
    @SerializedName("novel_list")
    private List<SearchResultBook> novelList;

    public TagBean getTag() {
        return tag;
    }

    public List<SearchResultBook> getNovelList() {
        return novelList;
    }

    /**
     * 标签块: 标签名与带此标签的书数.
     */
    public static class TagBean {
        private String name;
        private int count;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * 结果行, 即一本书 (可直接打开阅读或加入书架).
     */
    public static class SearchResultBook extends Book {
    }
}
