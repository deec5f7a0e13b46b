/*
 * Connects RechargeResultActivity's logo, two status texts, close button and tip container to
 * views found in the source root. Taps on both the close button and the back view go to the
 * activity's single onClick, which tells them apart by view id. unbind clears the fields and
 * detaches both listeners, and it throws if called a second time.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class RechargeResultActivity_ViewBinding implements Unbinder {
  private RechargeResultActivity target;

  private View btnCloseView;

  private View backView;

  @UiThread
  public RechargeResultActivity_ViewBinding(final RechargeResultActivity target, View source) {
    this.target = target;

    View view;
    target.imLogo = Utils.findRequiredViewAsType(source, R.id.im_logo, "field 'imLogo'", ImageView.class);
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_status_title, "field 'tvStatusTitle'", TextView.class);
    target.tvStatusContent = Utils.findRequiredViewAsType(source, R.id.tv_status_content, "field 'tvStatusContent'", TextView.class);
    // The close view is looked up once and serves both as the btnClose field and as a click
    // target; castView fails if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", TextView.class);
    btnCloseView = view;
    // Uses ButterKnife's debouncing listener, which drops closely spaced repeat taps, so a double
    // tap does not run two queries or two closes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imLogo = null;
    target.tvStatusTitle = null;
    target.tvStatusContent = null;
    target.btnClose = null;
    target.llTip = null;

    // Listeners are detached before the references are dropped, so these views no longer call back
    // into the cleared activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
