/*
 * Binds five views of the recharge payment layout to RechargePayActivity's fields by id and type,
 * and clears them again on unbind. No click listeners are attached here; the activity sets its own
 * in initData. Each lookup is required, so a missing id or a wrong view type throws while the
 * binding is built.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class RechargePayActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind call throw.
   */
  private RechargePayActivity target;

  @UiThread
  public RechargePayActivity_ViewBinding(RechargePayActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvPackagePrice = Utils.findRequiredViewAsType(source, R.id.tv_pack_price, "field 'tvPackagePrice'", TextView.class);
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'tvPackageName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargePayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so the binding counts as released before the fields are nulled.
    this.target = null;

    target.ivBack = null;
    target.tvPackagePrice = null;
    target.tvPackageName = null;
    target.recyclerView = null;
    target.tvPay = null;
  }
}
