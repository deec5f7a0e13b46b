/*
 * Binds the activity's twelve view fields to views in its layout and clears them again. The
 * constructor looks up each view by its resource id in the given source view, checks that it has
 * the expected type, and assigns it straight to the activity's package-visible field. Calling
 * unbind afterwards sets those same fields back to null.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class RechargeStatusActivity_ViewBinding implements Unbinder {
    private RechargeStatusActivity target;

    @UiThread
    public RechargeStatusActivity_ViewBinding(RechargeStatusActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the source view or the view
        // has another type; the string names the field in that error message.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.ivPayStatus = Utils.findRequiredViewAsType(source, R.id.iv_pay_status, "field 'ivPayStatus'", ImageView.class);
        target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
        target.tvPayStatusDetail = Utils.findRequiredViewAsType(source, R.id.tv_pay_status_detail, "field 'tvPayStatusDetail'", TextView.class);
        target.tvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tvRechargeMoney'", TextView.class);
        target.ivRechargePayType = Utils.findRequiredViewAsType(source, R.id.iv_recharge_pay_type, "field 'ivRechargePayType'", ImageView.class);
        target.tvRechargePayType = Utils.findRequiredViewAsType(source, R.id.tv_recharge_pay_type, "field 'tvRechargePayType'", TextView.class);
        target.tvRechargeSetMeal = Utils.findRequiredViewAsType(source, R.id.tv_recharge_set_meal, "field 'tvRechargeSetMeal'", TextView.class);
        target.llOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'llOrderInfo'", LinearLayout.class);
        target.tvCompleted = Utils.findRequiredViewAsType(source, R.id.tv_completed, "field 'tvCompleted'", TextView.class);
        target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        target.llPaySuccess = Utils.findRequiredViewAsType(source, R.id.ll_pay_success, "field 'llPaySuccess'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeStatusActivity target = this.target;
        // A second call finds target already null and throws, because target is cleared before the
        // fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point, no activity code that touches these views can run without a
        // NullPointerException.
        target.ivClose = null;
        target.ivPayStatus = null;
        target.tvPayStatus = null;
        target.tvPayStatusDetail = null;
        target.tvRechargeMoney = null;
        target.ivRechargePayType = null;
        target.tvRechargePayType = null;
        target.tvRechargeSetMeal = null;
        target.llOrderInfo = null;
        target.tvCompleted = null;
        target.tvRefresh = null;
        target.llPaySuccess = null;
    }
}
