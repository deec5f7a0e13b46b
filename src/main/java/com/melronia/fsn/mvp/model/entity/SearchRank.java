/*
 * Gson-mapped hot search ranking: hot_list holds Rank entries, each carrying snake_case JSON
 * fields such as name, image url, index and type, with Lombok generating accessors for both
 * classes.
 */
package com.melronia.fsn.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class SearchRank {
    @SerializedName("hot_list")
    private List<Rank> hotList;

    /**
     * Numeric fields use boxed Integer, so a value missing from the JSON stays null rather than
     * becoming zero.
     */
    @Data
    public static class Rank {

        @SerializedName("desc_info")
        private String descInfo;
        @SerializedName("id")
        private String id;
        @SerializedName("img_url")
        private String imgUrl;
        @SerializedName("index")
        private Integer index;
        @SerializedName("name")
        private String name;
        @SerializedName("pay_type")
        private Integer payType;
        @SerializedName("related_id")
        private String relatedId;
        @SerializedName("suit_gender")
        private Integer suitGender;
        @SerializedName("tips")
        private String tips;
        @SerializedName("type")
        private Integer type;
    }
}
