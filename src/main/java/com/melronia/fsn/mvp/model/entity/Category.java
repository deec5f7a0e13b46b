/*
 * Gson-mapped wrapper holding the parent category list read from the category_list field.
 */
package com.melronia.fsn.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class Category {

    @SerializedName("category_list")
    private List<ParentCategory> categoryList;
}
