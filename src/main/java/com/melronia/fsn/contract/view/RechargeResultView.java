package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.OrderStatus;

/**
 * 充值结果页面
 */
public interface RechargeResultView extends IView {
    void showOrderStatus(OrderStatus orderStatus);

    void showQueryError();
}
