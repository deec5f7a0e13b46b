/*
 * Payment call parameters as strings from the server. The key package maps to packageX because
 * package is a Java keyword.
 */
package com.melronia.fsn.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 微信支付参数
 */
@Data
public class WXOrderEntity {
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;
}
