/*
 * Connects MiguCancelDialog's layout to its click handler. The constructor finds progress_close
 * and cancel_btn in the source view and routes their clicks through ButterKnife's
 * DebouncingOnClickListener to onViewClicked. It keeps each view so that unbind can detach it
 * later.
 */
package com.melronia.fsn.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class MiguCancelDialog_ViewBinding implements Unbinder {
  private MiguCancelDialog target;

  private View view2131297225;

  private View view2131297082;

  @UiThread
  public MiguCancelDialog_ViewBinding(MiguCancelDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.progress_close, "method 'onViewClicked'");
    view2131297225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    view2131297082 = view;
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
    // A second unbind call fails here because target was cleared by the first. After that, the
    // stored views lose their listeners, so clicks no longer reach the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297225.setOnClickListener(null);
    view2131297225 = null;
    view2131297082.setOnClickListener(null);
    view2131297082 = null;
  }
}
