package com.melronia.fsn.contract.view;

/**
 * 充值结果页面: the status screen's view, its query error under this screen's name.
 */
public interface RechargeResultView extends RechargeStatusView {
    void showQueryError();

    @Override
    default void showPayQueryError() {
        showQueryError();
    }
}
