package com.melronia.fsn.mvp.model.entity;

/**
 * 字体: a font the server offers (name and file address), or the system font (local).
 */
public class FontModel {
    private String name;
    private String url;
    private boolean local;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public String toString() {
        return "FontModel{name='" + name + "', url='" + url + "', local=" + local + "}";
    }
}
