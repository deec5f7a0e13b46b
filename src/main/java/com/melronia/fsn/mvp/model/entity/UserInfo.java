/*
 * A subset of User returned with an order status: the membership flag and end time, gold, and the
 * coupon count.
 */
package com.melronia.fsn.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 订单状态中携带的会员信息
 */
@Data
public class UserInfo {
    private boolean vip;
    @SerializedName("vip_end_time")
    private long vipEndTime;
    private int gold;
    @SerializedName("coupon_count")
    private int couponCount;
}
