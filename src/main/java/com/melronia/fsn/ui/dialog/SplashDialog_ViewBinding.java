/*
 * Binds SplashDialog's adContainer to the ad_container view and clears it on unbind, which throws
 * if it is called a second time.
 */
package com.melronia.fsn.ui.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class SplashDialog_ViewBinding implements Unbinder {
  private SplashDialog target;

  @UiThread
  public SplashDialog_ViewBinding(SplashDialog target, View source) {
    this.target = target;

    // After unbind this field is null, and SplashDialog.onAdLoaded checks for that and ignores
    // late ad results.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
  }
}
