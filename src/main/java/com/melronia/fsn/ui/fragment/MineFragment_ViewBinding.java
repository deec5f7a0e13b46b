/*
 * Binds MineFragment's annotated fields to views in its inflated layout and sends clicks on seven
 * of them to onViewClicked. The constructor finds each view by id in source, casts it to the
 * field's declared type and assigns it on the fragment. Clicked views also get a debouncing
 * listener and are kept in this object's own fields. unbind reverses this once: it nulls the
 * fragment's fields, removes the listeners, and throws if the bindings were already cleared.
 */
package com.melronia.fsn.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * References to the seven clicked views, held so unbind can detach their listeners.
   */
  private View viewLogin;

  private View viewRecharge;

  private View viewBrowse;

  private View viewMineGender;

  private View viewFeedback;

  private View viewTeenagersMode;

  private View viewSetting;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.tvUserNike = Utils.findRequiredViewAsType(source, R.id.tv_user_nike, "field 'tvUserNike'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewLogin = view;
    // Debounced so a rapid second tap, arriving before the main thread re-enables clicks, is
    // dropped. Every listener calls the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'onViewClicked'");
    // Cast to TextView to match the field type declared on the fragment.
    target.btnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'btnRecharge'", TextView.class);
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_browse, "field 'tvBrowse' and method 'onViewClicked'");
    target.tvBrowse = Utils.castView(view, R.id.tv_browse, "field 'tvBrowse'", TextView.class);
    viewBrowse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMineGender = Utils.findRequiredViewAsType(source, R.id.tv_mine_gender, "field 'tvMineGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mine_gender, "field 'llMineGender' and method 'onViewClicked'");
    target.llMineGender = Utils.castView(view, R.id.ll_mine_gender, "field 'llMineGender'", LinearLayout.class);
    viewMineGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback' and method 'onViewClicked'");
    target.tvFeedback = Utils.castView(view, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_teenagers_mode, "field 'tvTeenagersMode' and method 'onViewClicked'");
    target.tvTeenagersMode = Utils.castView(view, R.id.tv_teenagers_mode, "field 'tvTeenagersMode'", TextView.class);
    viewTeenagersMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onViewClicked'");
    target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expire_date, "field 'tvExpireDate'", TextView.class);
    target.rlRecharge = Utils.findRequiredViewAsType(source, R.id.rl_recharge, "field 'rlRecharge'", RelativeLayout.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // viewLine is assigned uncast, as a plain View.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.llVip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
    target.tvVipTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_title, "field 'tvVipTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before touching the fields makes a second call throw
    // IllegalStateException.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserNike = null;
    target.btnLogin = null;
    target.btnRecharge = null;
    target.rlHead = null;
    target.tvBrowse = null;
    target.tvMineGender = null;
    target.llMineGender = null;
    target.tvFeedback = null;
    target.tvTeenagersMode = null;
    target.tvSetting = null;
    target.tvExpireDate = null;
    target.rlRecharge = null;
    target.tvBalance = null;
    target.viewLine = null;
    target.llVip = null;
    target.tvVipTitle = null;

    // Each listener is removed before its reference is dropped, so clicks after unbind no longer
    // reach the fragment, whose view fields are now null.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewBrowse.setOnClickListener(null);
    viewBrowse = null;
    viewMineGender.setOnClickListener(null);
    viewMineGender = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewTeenagersMode.setOnClickListener(null);
    viewTeenagersMode = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
