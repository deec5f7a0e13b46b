/*
 * A payment option. Lombok's constructor takes the three final fields, and selected stays mutable.
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.Data;

/**
 * 支付方式
 */
@Data
public class PayMethodEntity {
    private final int payType;
    private final String name;
    private final int iconRes;
    private boolean selected;
}
