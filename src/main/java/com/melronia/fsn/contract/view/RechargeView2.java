/*
 * Callbacks a presenter drives on the package recharge screen: the loaded package and auth result,
 * order creation, payment and order status outcomes, phone binding, the verify-code countdown and
 * button, and closing the screen. Being an IView, it also carries the shared view calls.
 */
package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.MiguOrderInfo;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.entity.OrderStatus;
import com.melronia.fsn.mvp.model.entity.PackageEntity;

/**
 * 套餐充值页面（RechargeActivity）
 */
public interface RechargeView2 extends IView {
    void initViews();

    void onPackageLoaded(PackageEntity entity);

    void onAuthPassed();

    void onOrderCreated(OrderEntity orderEntity);

    void onRechargeFail();

    void showMiguCancel(long pendingOrderId);

    void onMiguOrderInfo(MiguOrderInfo miguOrderInfo);

    void onPhoneBound(String mobilePhone);

    void showDefaultState();

    void dismissProgress();

    /**
     * The argument is the time left, in milliseconds.
     */
    void updateCountdown(long millisUntilFinished);

    void resetVerifyButton();

    void onOrderStatus(OrderStatus orderStatus, boolean isSuccess);

    void onPayFailed();

    void onPayUnavailable(String payMethod, String orderNo);

    void refreshState();

    void onError(String msg);

    void closeActivity();
}
