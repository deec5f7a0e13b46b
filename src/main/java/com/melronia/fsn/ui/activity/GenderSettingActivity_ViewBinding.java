/*
 * Connects GenderSettingActivity's two selection-marker images and sends taps on the boy, girl and
 * skip views to onViewClicked. The click views are kept here only so unbind can detach their
 * listeners. unbind nulls target first, so calling it twice throws IllegalStateException.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class GenderSettingActivity_ViewBinding implements Unbinder {
  private GenderSettingActivity target;

  private View boyView;
  private View girlView;
  private View skipView;

  @UiThread
  public GenderSettingActivity_ViewBinding(GenderSettingActivity target, View source) {
    this.target = target;

    View view;
    target.ivGirlSelected = Utils.findRequiredViewAsType(source, R.id.iv_girl_selected, "field 'ivGirlSelected'", ImageView.class);
    target.ivBoySelected = Utils.findRequiredViewAsType(source, R.id.iv_boy_selected, "field 'ivBoySelected'", ImageView.class);
    // There is no activity field for this view, so the error text names only the method.
    view = Utils.findRequiredView(source, R.id.iv_boy, "method 'onViewClicked'");
    boyView = view;
    // Each debouncing listener drops a rapid repeat tap and forwards the view to onViewClicked,
    // which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_girl, "method 'onViewClicked'");
    girlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_skip, "method 'onViewClicked'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderSettingActivity target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGirlSelected = null;
    target.ivBoySelected = null;

    // Removing the listeners stops later taps from calling into the activity.
    boyView.setOnClickListener(null);
    boyView = null;
    girlView.setOnClickListener(null);
    girlView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
