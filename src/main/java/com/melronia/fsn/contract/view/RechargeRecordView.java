/*
 * Shows a page of recharge records; the flag tells whether more pages follow.
 */
package com.melronia.fsn.contract.view;

import com.arms.mvp.IView;
import com.melronia.fsn.mvp.model.entity.RechargeOrderEntity;

import java.util.List;

/**
 * 充值记录页面
 */
public interface RechargeRecordView extends IView {
    void showRecords(List<RechargeOrderEntity> records, boolean more);
}
