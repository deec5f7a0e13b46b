/*
 * One ranked book in the search page's hot list. The fields have no SerializedName, so each field
 * name, snake_case or camelCase, is itself the JSON key.
 */
package com.melronia.fsn.mvp.model.entity;

/**
 * 榜单上的一本书.
 */
public class RankBook {
    private String id;
    private String name;
    private String image_url;
    private String category_name;
    private String rankingText;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getRankingText() {
        return rankingText;
    }
}
