/*
 * Holds an offer's code, order subject, final price and pay type, with Lombok accessors, equals
 * and hashCode.
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.Data;

/**
 * 体验卡优惠
 */
@Data
public class ExperienceCardEntity {
    private String code;
    private String order_subject;
    private double final_money;
    private String pay_type;
}
