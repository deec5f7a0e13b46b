/*
 * Assigns MiguOrderDialog's web-bridge and animation fields from the source view and clears them
 * again on unbind.
 */
package com.melronia.fsn.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.melronia.fsn.R;

public class MiguOrderDialog_ViewBinding implements Unbinder {
  private MiguOrderDialog target;

  @UiThread
  public MiguOrderDialog_ViewBinding(MiguOrderDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. A layout
    // without these views therefore fails here, not later on a null field.
    target.jsLoader = Utils.findRequiredViewAsType(source, R.id.js_loader, "field 'jsLoader'", BridgeWebView.class);
    target.lottieAnimation = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'lottieAnimation'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiguOrderDialog target = this.target;
    // Guards against a double unbind, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jsLoader = null;
    target.lottieAnimation = null;
  }
}
