/*
 * Connects the recharge screen's layout views to RechargeActivity fields and sends clicks on six
 * of them to the activity's onViewClicked method. It also undoes that wiring when unbind is
 * called. The constructor looks up each view by id in the source tree and casts it to its field's
 * type. For each clickable view it also keeps a private reference, so unbind can detach the
 * listener later. unbind works once per binding: it clears the activity's fields, then removes
 * each stored click listener and drops the reference.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.melronia.fsn.R;
import com.melronia.fsn.widget.RecycleScrollView;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it stays set until unbind, and null afterwards means the bindings are
   * already cleared.
   */
  private RechargeActivity target;

  /**
   * These fields hold the views that got a click listener. They are kept apart from the activity's
   * fields because unbind nulls those fields before it detaches the listeners.
   */
  private View viewTvPhoneChange;

  private View viewBtnConfirm;

  private View viewBtnOpenVip;

  private View viewTvGetVerify;

  private View viewIvBack;

  private View viewIvFeedback;

  /**
   * This must run on the UI thread with a view tree that contains every id used below.
   * ButterKnife's required lookups throw when an id is missing or the view has a different type.
   * The quoted description string names the field in that error message.
   */
  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable view: it is found once, cast into the field,
    // saved in the matching private field and given a listener.
    View view;
    // Plain fields use findRequiredViewAsType, which does the lookup and the cast in one call
    // because no listener is needed.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone_change, "field 'tvPhoneChange' and method 'onViewClicked'");
    target.tvPhoneChange = Utils.castView(view, R.id.tv_phone_change, "field 'tvPhoneChange'", TextView.class);
    viewTvPhoneChange = view;
    // ButterKnife's debouncing listener ignores a repeated click that arrives before the previous
    // one has been handled, so a quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners forward to the same onViewClicked, so that method has to tell the
        // views apart by the id of v.
        target.onViewClicked(v);
      }
    });
    target.etInputPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone, "field 'etInputPhone'", EditText.class);
    target.tvRechargeTitle = Utils.findRequiredViewAsType(source, R.id.tv_recharge_title, "field 'tvRechargeTitle'", TextView.class);
    target.tvRechargeSub = Utils.findRequiredViewAsType(source, R.id.tv_recharge_sub, "field 'tvRechargeSub'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_vip, "field 'btnOpenVip' and method 'onViewClicked'");
    target.btnOpenVip = Utils.castView(view, R.id.btn_open_vip, "field 'btnOpenVip'", Button.class);
    viewBtnOpenVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llMobilePhone = Utils.findRequiredViewAsType(source, R.id.ll_mobile_phone, "field 'llMobilePhone'", LinearLayout.class);
    target.tvReminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tvReminder'", TextView.class);
    target.jsLoader = Utils.findRequiredViewAsType(source, R.id.js_loader, "field 'jsLoader'", BridgeWebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_feedback, "field 'ivFeedback' and method 'onViewClicked'");
    target.ivFeedback = Utils.castView(view, R.id.iv_feedback, "field 'ivFeedback'", ImageView.class);
    viewIvFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etInputCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_verify, "field 'tvGetVerify' and method 'onViewClicked'");
    target.tvGetVerify = Utils.castView(view, R.id.tv_get_verify, "field 'tvGetVerify'", TextView.class);
    viewTvGetVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The cast type must match the layout's actual view class: llInputPhone is a RelativeLayout
    // while llInputCode is a LinearLayout, despite the similar names.
    target.llInputPhone = Utils.findRequiredViewAsType(source, R.id.ll_input_phone, "field 'llInputPhone'", RelativeLayout.class);
    target.llInputCode = Utils.findRequiredViewAsType(source, R.id.ll_input_code, "field 'llInputCode'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", RecycleScrollView.class);
  }

  /**
   * Releases the view references so the activity no longer holds them after its views are gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so the binding is marked as cleared even if a later
    // step fails.
    this.target = null;

    target.rootView = null;
    target.tvPhone = null;
    target.tvPhoneChange = null;
    target.etInputPhone = null;
    target.tvRechargeTitle = null;
    target.tvRechargeSub = null;
    target.btnConfirm = null;
    target.btnOpenVip = null;
    target.llMobilePhone = null;
    target.tvReminder = null;
    target.jsLoader = null;
    target.ivBack = null;
    target.ivFeedback = null;
    target.etInputCode = null;
    target.tvGetVerify = null;
    target.llInputPhone = null;
    target.llInputCode = null;
    target.scrollView = null;

    // Listeners are removed through the saved view references, because the activity's matching
    // fields were nulled just above.
    viewTvPhoneChange.setOnClickListener(null);
    viewTvPhoneChange = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewBtnOpenVip.setOnClickListener(null);
    viewBtnOpenVip = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvFeedback.setOnClickListener(null);
    viewIvFeedback = null;
    viewTvGetVerify.setOnClickListener(null);
    viewTvGetVerify = null;
  }
}
