/*
 * Finds the reader screen's page view, ad banner, drawer layout, slide and menu frames and
 * fl_protect_eye_mask view in a source view and stores them in ReaderActivity's fields; no click
 * listeners are bound. unbind nulls the same six fields and throws if the bindings were already
 * cleared.
 */
package com.melronia.fsn.ui.activity.reader;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronia.fsn.R;
import com.melronia.fsn.ui.activity.reader.ad.AdBannerView;
import com.melronia.fsn.widget.page.PageView;

public class ReaderActivity_ViewBinding implements Unbinder {
  private ReaderActivity target;

  @UiThread
  public ReaderActivity_ViewBinding(ReaderActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted description if the id is missing or the view has another
    // type, so all six fields are set once this returns.
    target.readPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'readPvPage'", PageView.class);
    target.adBanner = Utils.findRequiredViewAsType(source, R.id.ad_banner, "field 'adBanner'", AdBannerView.class);
    target.readDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'readDlSlide'", DrawerLayout.class);
    target.flSlideView = Utils.findRequiredViewAsType(source, R.id.fl_slide_view, "field 'flSlideView'", FrameLayout.class);
    target.flMenu = Utils.findRequiredViewAsType(source, R.id.fl_menu, "field 'flMenu'", FrameLayout.class);
    // flProtectEyeMask is taken as a plain View, with no type check.
    target.flProtectEyeMask = Utils.findRequiredView(source, R.id.fl_protect_eye_mask, "field 'flProtectEyeMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readPvPage = null;
    target.adBanner = null;
    target.readDlSlide = null;
    target.flSlideView = null;
    target.flMenu = null;
    target.flProtectEyeMask = null;
  }
}
