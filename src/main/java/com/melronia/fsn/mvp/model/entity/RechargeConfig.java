/*
 * Text for the recharge page: the action button label and the recharge description.
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.Data;

/**
 * 充值页面配置
 */
@Data
public class RechargeConfig {
    private String act_btn_txt;
    private String recharge_desc;
}
