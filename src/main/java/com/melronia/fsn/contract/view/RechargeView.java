/*
 * Recharge screen view: the package list, the created order, payment success or error, and the
 * final recharge success.
 */
package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.entity.PackageEntity;
import com.melronia.fsn.pay.PayResult;

/**
 * 充值页面（Recharge2Activity 两个版本）
 */
public interface RechargeView extends IView {
    void onPackageLoaded(PackageEntity entity);

    void onOrderCreated(OrderEntity order);

    void onPaySuccess();

    void onPayError(PayResult result);

    void onRechargeSuccess();

    /**
     * 订单未支付：关闭查询时显示的加载框
     */
    default void onOrderUnpaid() {
        hideLoading();
    }

    /**
     * Empty by default, so only screens that need a redraw override it.
     */
    default void refreshView() {
    }
}
