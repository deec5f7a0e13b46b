/*
 * Wraps the access token string read from the full_access_token key.
 */
package com.melronia.fsn.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 登录令牌
 */
@Data
public class Token {
    @SerializedName("full_access_token")
    private String fullAccessToken;
}
