/*
 * Binds the teen mode button to TeenagersActivity's field and sends clicks on it and on the back
 * icon to onViewClicked. unbind nulls the field, removes both listeners, and throws if it is
 * called twice.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class TeenagersActivity_ViewBinding implements Unbinder {
  private TeenagersActivity target;

  private View openTeenagersModeView;

  /**
   * The back icon has no field in the activity, so this saved view is its only reference, kept so
   * unbind can remove its listener.
   */
  private View backView;

  @UiThread
  public TeenagersActivity_ViewBinding(final TeenagersActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.open_teenagers_mode, "field 'openTeenagersMode' and method 'onViewClicked'");
    target.openTeenagersMode = Utils.castView(view, R.id.open_teenagers_mode, "field 'openTeenagersMode'", TextView.class);
    openTeenagersModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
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

    TeenagersActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that a repeated unbind hits the exception above.
    this.target = null;

    target.openTeenagersMode = null;

    openTeenagersModeView.setOnClickListener(null);
    openTeenagersModeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
