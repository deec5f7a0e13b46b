package com.melronia.fsn.mvp.presenter;

import com.melronia.fsn.contract.model.RechargeContract;
import com.melronia.fsn.contract.view.RechargeResultView;

import javax.inject.Inject;

/**
 * 充值结果: queries the order's status as the status screen does.
 */
public class RechargeResultPresenter extends RechargeStatusPresenter {

    @Inject
    public RechargeResultPresenter(RechargeContract.Model model, RechargeResultView rootView) {
        super(model, rootView);
    }
}
