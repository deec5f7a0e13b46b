/*
 * Wires SecretSetActivity's push switch and two permission labels to views in the source root.
 * Taps on those labels, the back view and the OAID row all go to onViewClicked, which tells them
 * apart by id. Each click view is kept in its own field so unbind can detach exactly the listeners
 * set here, and unbind throws if the bindings were already cleared.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class SecretSetActivity_ViewBinding implements Unbinder {
  private SecretSetActivity target;

  private View tvSettingPhoneView;

  private View tvSettingSdView;

  private View backView;

  /**
   * The OAID row has no field on the activity; this reference exists only so its listener can be
   * removed.
   */
  private View oaidView;

  @UiThread
  public SecretSetActivity_ViewBinding(final SecretSetActivity target, View source) {
    this.target = target;

    View view;
    // The switch gets no click listener here, because the activity adds its own change listener in
    // initData.
    target.scRank = Utils.findRequiredViewAsType(source, R.id.sc_rank, "field 'scRank'", Switch.class);
    // The phone label view is looked up once and used both as the tvSettingPhone field and as a
    // click target; castView fails if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_setting_phone, "field 'tvSettingPhone' and method 'onViewClicked'");
    target.tvSettingPhone = Utils.castView(view, R.id.tv_setting_phone, "field 'tvSettingPhone'", TextView.class);
    tvSettingPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_sd, "field 'tvSettingSd' and method 'onViewClicked'");
    target.tvSettingSd = Utils.castView(view, R.id.tv_setting_sd, "field 'tvSettingSd'", TextView.class);
    tvSettingSdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_oaid, "method 'onViewClicked'");
    oaidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecretSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so any later unbind hits the check above and throws.
    this.target = null;

    target.scRank = null;
    target.tvSettingPhone = null;
    target.tvSettingSd = null;

    // Each listener is removed before its reference is dropped, so no bound view keeps calling
    // into the cleared activity.
    tvSettingPhoneView.setOnClickListener(null);
    tvSettingPhoneView = null;
    tvSettingSdView.setOnClickListener(null);
    tvSettingSdView = null;
    backView.setOnClickListener(null);
    backView = null;
    oaidView.setOnClickListener(null);
    oaidView = null;
  }
}
