/*
 * Pay-method screen view: it shows the order, moves to the status screen, and reports a paid,
 * unpaid or failed payment.
 */
package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.pay.PayResult;

/**
 * 选择支付方式页面
 */
public interface RechargePayView extends IView {
    void showOrder(OrderEntity orderEntity);

    void goToRechargeStatus();

    void onOrderPaid();

    /**
     * 订单未支付：关闭查询时显示的加载框
     */
    default void onOrderUnpaid() {
        hideLoading();
    }

    void onPayError(PayResult payResult);
}
