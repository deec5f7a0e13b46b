/*
 * Order parameters for the H5 page. The Lombok constructor takes mgOrderId, activityId and mobile
 * in that order.
 */
package com.melronia.fsn.mvp.model.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 提交给咪咕 H5 页面的订购参数
 */
@Data
@AllArgsConstructor
public class MobileSdkParam {
    private String mgOrderId;
    private String activityId;
    private String mobile;
}
