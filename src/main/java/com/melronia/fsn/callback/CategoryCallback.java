/*
 * Passes a sub-category choice up, by id and name or by group and child index.
 */
package com.melronia.fsn.callback;

/**
 * 二级分类选择回调
 */
public interface CategoryCallback {

    void onCategoryChecked(int id, String childName, String tag, String action);

    void onChildSelected(int groupId, int childIndex);
}
