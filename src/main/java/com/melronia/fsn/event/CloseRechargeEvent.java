/*
 * Immutable event holding a single flag, fixed at construction and read through isShowRemain.
 */
package com.melronia.fsn.event;

/**
 * 充值完成后关闭充值流程；showRemain 表示是否显示账户余额
 */
public class CloseRechargeEvent {
    private final boolean showRemain;

    public CloseRechargeEvent(boolean showRemain) {
        this.showRemain = showRemain;
    }

    public boolean isShowRemain() {
        return showRemain;
    }
}
