/*
 * Wires a Mine2Fragment to its inflated layout through Butter Knife. The constructor looks up each
 * view by id in source, then casts and stores the views the fragment keeps as fields. Every
 * clickable view gets a debouncing listener that calls target.onViewClicked. The binding keeps its
 * own reference to each clicked view so unbind can remove those listeners later, including views
 * the fragment never stores. unbind may run once after the constructor; it nulls the fragment's
 * fields and listeners and then refuses a second call.
 */
package com.melronia.fsn.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;
import com.melronia.fsn.widget.GenderSelectView;

public class Mine2Fragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. The constructor sets it and unbind sets it to null, and that null is
   * also the marker that the bindings were already cleared.
   */
  private Mine2Fragment target;

  /**
   * Each view* field holds a view that received a click listener, so unbind can detach it. For
   * ll_setting_gender and the other click-only views further down, these fields are the only
   * reference.
   */
  private View viewSelectGender;

  private View viewNickName;

  private View viewSq;

  private View viewRecharge;

  private View viewSettingGender;

  private View viewBrowse;

  private View viewFeedback;

  private View viewTeenagersMode;

  private View viewSetting;

  private View viewThrottle;

  private View viewPushBook;

  private View viewIntro;

  private View viewSign;

  private View viewImRecharge;

  private View viewImCoupon;

  private View viewSqTitle;

  /**
   * Runs on the UI thread. Each lookup throws with the description string in its message if the id
   * is absent from source or the view has the wrong type. The layout must therefore contain every
   * id used below.
   */
  @UiThread
  public Mine2Fragment_ViewBinding(final Mine2Fragment target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate here because this view is both stored on the fragment and
    // clicked; the same View is also kept in viewSelectGender for unbind.
    view = Utils.findRequiredView(source, R.id.select_gender, "field 'selectGender' and method 'onViewClicked'");
    target.selectGender = Utils.castView(view, R.id.select_gender, "field 'selectGender'", GenderSelectView.class);
    viewSelectGender = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, which shields onViewClicked from rapid double taps across all
    // such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor forwards to the same target.onViewClicked, so that
        // method must tell the views apart by v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName' and method 'onViewClicked'");
    target.tvNickName = Utils.castView(view, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    viewNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvSp, like the other fields assigned without a listener, is only looked up, cast and stored;
    // clicks on it are not routed anywhere by this binding.
    target.tvSp = Utils.findRequiredViewAsType(source, R.id.tv_sp, "field 'tvSp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sq, "field 'tvSq' and method 'onViewClicked'");
    target.tvSq = Utils.castView(view, R.id.tv_sq, "field 'tvSq'", TextView.class);
    viewSq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imToLogin = Utils.findRequiredViewAsType(source, R.id.im_to_login, "field 'imToLogin'", ImageView.class);
    target.clRecharge = Utils.findRequiredViewAsType(source, R.id.cl_recharge, "field 'clRecharge'", ViewGroup.class);
    // llVip is assigned as a plain View with no cast, so any view type at ll_vip satisfies it.
    target.llVip = Utils.findRequiredView(source, R.id.ll_vip, "field 'llVip'");
    target.tvVipLevelText = Utils.findRequiredViewAsType(source, R.id.tv_vip_level_text, "field 'tvVipLevelText'", TextView.class);
    target.tvVipExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_expire_time, "field 'tvVipExpireTime'", TextView.class);
    target.imVip = Utils.findRequiredViewAsType(source, R.id.im_vip, "field 'imVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'onViewClicked'");
    target.btnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'btnRecharge'", Button.class);
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLoginAlert = Utils.findRequiredViewAsType(source, R.id.tv_login_alert, "field 'tvLoginAlert'", TextView.class);
    target.tvTipExpire = Utils.findRequiredViewAsType(source, R.id.tv_tip_expire, "field 'tvTipExpire'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    // From here on, clicked views have no fragment field and the description names only the
    // method; viewSettingGender is the sole reference unbind has to this view.
    view = Utils.findRequiredView(source, R.id.ll_setting_gender, "method 'onViewClicked'");
    viewSettingGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_browse, "method 'onViewClicked'");
    viewBrowse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_teenagers_mode, "method 'onViewClicked'");
    viewTeenagersMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onViewClicked'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_throttle, "method 'onViewClicked'");
    viewThrottle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_push_book, "method 'onViewClicked'");
    viewPushBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_intro, "method 'onViewClicked'");
    viewIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign, "method 'onViewClicked'");
    viewSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_recharge, "method 'onViewClicked'");
    viewImRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_coupon, "method 'onViewClicked'");
    viewImCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSqTitle, "method 'onViewClicked'");
    viewSqTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the stored target first, so a second call sees null and throws IllegalStateException
   * instead of running the cleanup twice. After this the fragment's bound fields are null, so
   * fragment code that touches them must not run after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    Mine2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls only the fields the constructor assigned; click-only views were never stored on the
    // fragment.
    target.selectGender = null;
    target.tvNickName = null;
    target.tvSp = null;
    target.tvSq = null;
    target.imToLogin = null;
    target.clRecharge = null;
    target.llVip = null;
    target.tvVipLevelText = null;
    target.tvVipExpireTime = null;
    target.imVip = null;
    target.btnRecharge = null;
    target.tvLoginAlert = null;
    target.tvTipExpire = null;
    target.tvId = null;

    // Each listener is removed before its reference is dropped, so a later click cannot reach the
    // fragment through a listener that captured target.
    viewSelectGender.setOnClickListener(null);
    viewSelectGender = null;
    viewNickName.setOnClickListener(null);
    viewNickName = null;
    viewSq.setOnClickListener(null);
    viewSq = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewSettingGender.setOnClickListener(null);
    viewSettingGender = null;
    viewBrowse.setOnClickListener(null);
    viewBrowse = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewTeenagersMode.setOnClickListener(null);
    viewTeenagersMode = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewThrottle.setOnClickListener(null);
    viewThrottle = null;
    viewPushBook.setOnClickListener(null);
    viewPushBook = null;
    viewIntro.setOnClickListener(null);
    viewIntro = null;
    viewSign.setOnClickListener(null);
    viewSign = null;
    viewImRecharge.setOnClickListener(null);
    viewImRecharge = null;
    viewImCoupon.setOnClickListener(null);
    viewImCoupon = null;
    viewSqTitle.setOnClickListener(null);
    viewSqTitle = null;
  }
}
