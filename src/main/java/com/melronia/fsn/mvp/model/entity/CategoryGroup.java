/*
 * A row of child categories with an id and a selected flag. Children are kept in the order
 * addChildCategory was called.
 */
package com.melronia.fsn.mvp.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行二级分类（至多 4 个），id 从 1 开始
 */
public class CategoryGroup {
    private final int id;
    private boolean selected;
    private final List<ParentCategory> children = new ArrayList<>();

    public CategoryGroup(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int childCount() {
        return children.size();
    }

    /**
     * Nothing here enforces the four-item limit, so the code that builds the rows has to keep it.
     * Duplicates are accepted too.
     */
    public void addChildCategory(ParentCategory category) {
        children.add(category);
    }

    /**
     * Returns the internal list, not a copy, so changes made through it also change childCount.
     */
    public List<ParentCategory> getChildren() {
        return children;
    }
}
