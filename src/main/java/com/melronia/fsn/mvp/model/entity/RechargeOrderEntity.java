/*
 * One recharge order as the server reports it. The pay status, membership end time and creation
 * time stay raw numbers.
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.Data;

/**
 * 充值订单
 */
@Data
public class RechargeOrderEntity {
    private long order_id;
    private String name;
    private int pay_type;
    private int pay_status;
    private long vip_end_time;
    private String order_subject;
    private String recharge_money;
    private long create_time;
}
