/*
 * Binds MainActivity's views. The constructor looks up the tab bar, the recent-reading frame and
 * the book-group guide in the given root view, assigns the first two to the activity's fields, and
 * routes debounced guide clicks to onClick. unbind reverses this and throws if called a second
 * time.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;
import com.melronia.fsn.widget.NavigateTabBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View guideBookGroupView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mainTabBar = Utils.findRequiredViewAsType(source, R.id.main_tab_bar, "field 'mainTabBar'", NavigateTabBar.class);
    target.flRecentRead = Utils.findRequiredViewAsType(source, R.id.fl_recent_read, "field 'flRecentRead'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_guide_book_group, "method 'onClick'");
    guideBookGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran, so a second call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTabBar = null;
    target.flRecentRead = null;

    // The listener is removed so the guide view no longer refers to the activity.
    guideBookGroupView.setOnClickListener(null);
    guideBookGroupView = null;
  }
}
