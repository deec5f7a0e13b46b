/*
 * Finds the verify-code screen's views in a source view, stores them in VerifyCodeActivity's
 * fields, and routes clicks on the close icon, countdown text and login button to one
 * onViewClicked(View) handler. The constructor does all the binding. unbind undoes it by nulling
 * the fields and detaching the three listeners, and it works only once, because a second call
 * finds target null and throws.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
  private VerifyCodeActivity target;

  /**
   * The clickable views are also kept here so unbind can still remove their listeners after the
   * activity's fields are nulled.
   */
  private View viewIvClose;

  private View viewTvCountDown;

  private View viewTvLogin;

  @UiThread
  public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent, and castView checks
    // the type, so one view serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.iv_close_x, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close_x, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // All three listeners call the same handler with the clicked view, which is the only thing
    // that tells the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWelcomeLogin = Utils.findRequiredViewAsType(source, R.id.tv_welcome_login, "field 'tvWelcomeLogin'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown' and method 'onViewClicked'");
    target.tvCountDown = Utils.castView(view, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    viewTvCountDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", Button.class);
    viewTvLogin = view;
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
    VerifyCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvWelcomeLogin = null;
    target.tvSubTitle = null;
    target.etVerifyCode = null;
    target.tvCountDown = null;
    target.viewLine = null;
    target.tvLogin = null;

    // The saved references are used here because the activity's fields were cleared just above.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvCountDown.setOnClickListener(null);
    viewTvCountDown = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
  }
}
