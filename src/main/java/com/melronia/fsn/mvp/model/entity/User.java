/*
 * User profile from login and the user endpoint. It holds membership with its end time, gold
 * balances split into normal and given, coupon and payment counts, contract flags and the nested
 * Token. @Data adds getters, setters, equals and hashCode.
 */
package com.melronia.fsn.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 用户信息：登录、getUser 接口返回，保存在 AppConfig 中。
 */
@Data
public class User {
    private long id;
    private String nick;
    private String mobile;
    private boolean vip;
    @SerializedName("vip_end_time")
    private long vipEndTime;
    private int gold;
    @SerializedName("normal_gold")
    private int normalGold;
    @SerializedName("give_gold")
    private int giveGold;
    @SerializedName("coupon_count")
    private int couponCount;
    @SerializedName("pay_count")
    private int payCount;
    @SerializedName("expire_text")
    private String expireText;
    @SerializedName("contract_user")
    private boolean contractUser;
    @SerializedName("need_renew_contract")
    private boolean needRenewContract;
    private Token token;
}
