/*
 * Finds the activity's views by ID in the given root, fills its rvRecharge and btnRecharge fields,
 * and routes clicks on btn_recharge and iv_back to the activity's onClick through debouncing
 * listeners. unbind reverses this, once.
 */
package com.melronia.fsn.ui.activity.recharge;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class Recharge2Activity_ViewBinding implements Unbinder {
  private Recharge2Activity target;

  /**
   * Kept so unbind can detach this button's click listener.
   */
  private View rechargeButton;

  private View backButton;

  public Recharge2Activity_ViewBinding(final Recharge2Activity target, View source) {
    this.target = target;

    View view;
    target.rvRecharge = Utils.findRequiredViewAsType(source, R.id.rv_recharge, "field 'rvRecharge'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'onClick'");
    target.btnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'btnRecharge'", TextView.class);
    rechargeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    Recharge2Activity target = this.target;
    // A second unbind finds the target already cleared and throws instead of repeating the
    // teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecharge = null;
    target.btnRecharge = null;

    // Detaching the listeners drops their references to the activity.
    rechargeButton.setOnClickListener(null);
    rechargeButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
