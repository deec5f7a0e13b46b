/*
 * Shows an order's status, or a query error when the status cannot be fetched.
 */
package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.OrderStatus;

/**
 * 充值状态页面
 */
public interface RechargeStatusView extends IView {
    void showOrderStatus(OrderStatus status);

    void showPayQueryError();
}
