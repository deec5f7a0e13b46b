/*
 * Recharge page data: the package list, the page config and text, plus the discount card offers
 * and discount_show_times.
 */
package com.melronia.fsn.mvp.model.entity;

import java.util.List;

import lombok.Data;

/**
 * 充值套餐列表
 */
@Data
public class PackageEntity {
    private List<RechargeEntity> list;
    private RechargeConfig config;
    private String desc;
    private List<ExperienceCardEntity> discount_list;
    private int discount_show_times;
}
