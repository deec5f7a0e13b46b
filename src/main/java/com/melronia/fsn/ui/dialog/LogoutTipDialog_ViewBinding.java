/*
 * Finds the OK button in the dialog's layout, throwing if it is absent, and forwards its debounced
 * clicks to onViewClicked(). unbind() removes the listener and may run only once, and a second
 * call throws IllegalStateException.
 */
package com.melronia.fsn.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class LogoutTipDialog_ViewBinding implements Unbinder {
  private LogoutTipDialog target;

  /**
   * Kept only so that unbind() can detach the listener.
   */
  private View view;

  @UiThread
  public LogoutTipDialog_ViewBinding(final LogoutTipDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view.setOnClickListener(null);
    view = null;
  }
}
