/*
 * A recharge package from the server. SerializedName maps the snake_case keys onto camelCase
 * fields. The money fields default to 0, and the flags default to false, so a package that lacks
 * those keys still gives non-null values.
 */
package com.melronia.fsn.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

/**
 * 充值套餐
 */
@Data
public class RechargeEntity implements Serializable {
    private String code;
    private String name;
    @SerializedName("order_subject")
    private String orderSubject;
    private String desc;
    @SerializedName("long_desc")
    private String longDesc;
    @SerializedName("give_desc")
    private String giveDesc;
    @SerializedName("final_money")
    private Double finalMoney = 0d;
    @SerializedName("normal_money")
    private Double normalMoney = 0d;
    @SerializedName("show_normal_money")
    private Boolean showNormalMoney = false;
    @SerializedName("show_type")
    private int showType;
    /**
     * This field has no SerializedName and starts false. It marks the package picked on the
     * client.
     */
    private Boolean selected = false;
    @SerializedName("pay_type")
    private String payType;
    private long count;
    @SerializedName("vip_type")
    private boolean vipType;
}
