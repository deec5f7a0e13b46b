/*
 * A category node in a two-level tree. Top-level entries hold children of the same type in
 * category_list, which Gson fills, while checked holds selection state set on the client. The
 * class implements Serializable, and ArrayList is serializable too, so a whole tree serializes in
 * one piece.
 */
package com.melronia.fsn.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类：一级分类（男生、女生……）带二级分类列表 category_list；tag 为二级分类的筛选标记
 */
public class ParentCategory implements Serializable {
    private int id;
    private String name;
    private String tag;
    @SerializedName("category_list")
    private ArrayList<ParentCategory> categoryList;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public ArrayList<ParentCategory> getCategoryList() {
        return categoryList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
