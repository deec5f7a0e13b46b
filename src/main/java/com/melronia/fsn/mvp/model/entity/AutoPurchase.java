/*
 * Records auto-purchase for one book: its id, name and cover, the on/off flag and the last change
 * time, with a plain getter and setter for each field.
 */
package com.melronia.fsn.mvp.model.entity;

import java.util.Date;

/**
 * 自动购买设置 (每本书一条).
 */
public class AutoPurchase {
    private String book_id;
    private String book_name;
    private String book_cover;
    /**
     * auto_purchase is public, so it can be read and written directly as well as through
     * isAuto_purchase and setAuto_purchase. The accessors add no logic, so both ways see the same
     * value.
     */
    public boolean auto_purchase;
    /**
     * Stays null until set. setModify_time stores the given Date reference without copying it.
     */
    private Date modify_time;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_cover() {
        return book_cover;
    }

    public void setBook_cover(String book_cover) {
        this.book_cover = book_cover;
    }

    public boolean isAuto_purchase() {
        return auto_purchase;
    }

    public void setAuto_purchase(boolean auto_purchase) {
        this.auto_purchase = auto_purchase;
    }

    public Date getModify_time() {
        return modify_time;
    }

    public void setModify_time(Date modify_time) {
        this.modify_time = modify_time;
    }
}
