/*
 * Two payment entry points: start a pay for an experience card, or request payment for an order
 * number with a chosen method.
 */
package com.melronia.fsn.listener;

import com.melronia.fsn.mvp.model.entity.ExperienceCardEntity;

/**
 * 体验卡支付
 */
public interface PayCallback {
    void startExperiencePay(ExperienceCardEntity entity);

    void requestPay(String orderNo, String payMethod);
}
