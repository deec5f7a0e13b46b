/*
 * A plain holder with public fields, filled by one constructor in the order title, keyword, value,
 * type.
 */
package com.melronia.fsn.mvp.model.entity;

/**
 * 协议链接：keyword 按正则匹配，value 为 H5 相对路径，type 为 1 时带点击回调
 */
public class PrivacyModel {
    public String title;
    public String keyword;
    public String value;
    public int type;

    public PrivacyModel(String title, String keyword, String value, int type) {
        this.title = title;
        this.keyword = keyword;
        this.value = value;
        this.type = type;
    }
}
