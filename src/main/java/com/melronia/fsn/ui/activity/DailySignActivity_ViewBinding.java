/*
 * Connects DailySignActivity's grid and sign button to its fields and sends clicks on the sign
 * button, back icon and rules link to its onClick. The back icon and rules link get only a
 * listener, with no field. The constructor throws if a view is missing or of the wrong type.
 * unbind clears the fields and listeners and throws if called a second time.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jobview.base.ui.widget.shape.ShapeTextView;
import com.melronia.fsn.R;

public class DailySignActivity_ViewBinding implements Unbinder {
  private DailySignActivity target;

  private View viewBtnSign;

  private View viewIvBack;

  private View viewTvDetail;

  @UiThread
  public DailySignActivity_ViewBinding(final DailySignActivity target, View source) {
    this.target = target;

    View view;
    target.rvSign = Utils.findRequiredViewAsType(source, R.id.rv_sign, "field 'rvSign'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'onClick'");
    target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", ShapeTextView.class);
    viewBtnSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Kept in viewIvBack only so that unbind can detach its listener; the activity has no field
    // for this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail, "method 'onClick'");
    viewTvDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailySignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSign = null;
    target.btnSign = null;

    // Listeners are removed through the stored views, because the activity's fields were just
    // cleared and two of the views never had a field.
    viewBtnSign.setOnClickListener(null);
    viewBtnSign = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvDetail.setOnClickListener(null);
    viewTvDetail = null;
  }
}
