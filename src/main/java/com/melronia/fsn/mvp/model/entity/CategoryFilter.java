/*
 * One option in the filter dialog. The label and numeric id are fixed in the constructor, and the
 * selected flag is the only mutable state.
 */
package com.melronia.fsn.mvp.model.entity;

/**
 * 筛选弹窗中的一项
 */
public class CategoryFilter {
    private final String filter;
    private final int filterId;
    private boolean selected;

    /**
     * No argument is checked, so a null label is stored as given.
     */
    public CategoryFilter(String filter, int filterId, boolean selected) {
        this.filter = filter;
        this.filterId = filterId;
        this.selected = selected;
    }

    public String getFilter() {
        return filter;
    }

    public int getFilterId() {
        return filterId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
