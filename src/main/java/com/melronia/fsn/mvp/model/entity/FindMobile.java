/*
 * Holds the phone number the server resolved from a token, in a single field.
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.Data;

/**
 * 根据令牌查询到的手机号
 */
@Data
public class FindMobile {
    private String mobile;
}
