package com.melronia.fsn.ui.activity.recharge;

/**
 * 充值入口弹窗的结果: closed, or a payment under way (true) / over (false).
 */
public interface RechargeActionListener {
    void onClose();

    void onResult(boolean success);
}
