/*
 * Binds SettingActivity's layout views to its fields, routes clicks on eight views to
 * onViewClicked, and undoes all of it in unbind. The constructor looks up each view in the source
 * hierarchy and casts it where the field needs a specific type. It also keeps a private reference
 * to every clickable view so unbind can detach that view's listener later. unbind may run only
 * once: it clears the target, nulls the activity's view fields, then removes and drops each click
 * listener.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private SettingActivity target;

  /**
   * These per-view references exist only so unbind can remove the click listeners. test_menu and
   * secret_set have no field in the activity, so their saved views here are their only references.
   */
  private View ivBackView;

  private View llCleanCacheView;

  private View tvCloseAccountView;

  private View tvLogoutView;

  private View tvPrivacyView;

  private View tvPrivacyPolicyView;

  private View testMenuView;

  private View secretSetView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the first one. It forwards the clicked view to onViewClicked, which switches on the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have a field but no click handler are looked up and cast in one step.
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.scRank = Utils.findRequiredViewAsType(source, R.id.sc_rank, "field 'scRank'", Switch.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_clean_cache, "field 'llCleanCache' and method 'onViewClicked'");
    target.llCleanCache = Utils.castView(view, R.id.ll_clean_cache, "field 'llCleanCache'", LinearLayout.class);
    llCleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close_account, "field 'tvCloseAccount' and method 'onViewClicked'");
    target.tvCloseAccount = Utils.castView(view, R.id.tv_close_account, "field 'tvCloseAccount'", TextView.class);
    tvCloseAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onViewClicked'");
    target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy' and method 'onViewClicked'");
    target.tvPrivacyPolicy = Utils.castView(view, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast, because the field is declared as View.
    target.viewCloseAccount = Utils.findRequiredView(source, R.id.view_close_account, "field 'viewCloseAccount'");
    view = Utils.findRequiredView(source, R.id.test_menu, "method 'onViewClicked'");
    testMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.secret_set, "method 'onViewClicked'");
    secretSetView = view;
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
    SettingActivity target = this.target;
    // A second call to unbind throws rather than silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is cleared before the fields, so the check above catches any later
    // call.
    this.target = null;

    // The activity's null checks on tvCacheSize rely on this nulling to tell that the views are
    // gone.
    target.ivBack = null;
    target.tvCurrentVersion = null;
    target.scRank = null;
    target.tvCacheSize = null;
    target.llCleanCache = null;
    target.tvCloseAccount = null;
    target.tvLogout = null;
    target.tvPrivacy = null;
    target.tvPrivacyPolicy = null;
    target.viewCloseAccount = null;

    // The listeners are removed from the saved views, because the anonymous listeners hold the
    // activity as target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llCleanCacheView.setOnClickListener(null);
    llCleanCacheView = null;
    tvCloseAccountView.setOnClickListener(null);
    tvCloseAccountView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
    tvPrivacyPolicyView.setOnClickListener(null);
    tvPrivacyPolicyView = null;
    testMenuView.setOnClickListener(null);
    testMenuView = null;
    secretSetView.setOnClickListener(null);
    secretSetView = null;
  }
}
