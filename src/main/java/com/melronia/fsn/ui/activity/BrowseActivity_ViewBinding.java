/*
 * Wires a BrowseActivity's views into its fields and routes clicks on the back icon and the
 * clear-browse text to its onViewClicked. The constructor looks up each view by id in the source
 * view and throws if one is missing or of the wrong type. unbind undoes both the fields and the
 * listeners, so it must run once, after the constructor.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class BrowseActivity_ViewBinding implements Unbinder {
  private BrowseActivity target;

  private View viewIvBack;

  private View viewTvClearBrowse;

  @UiThread
  public BrowseActivity_ViewBinding(final BrowseActivity target, View source) {
    this.target = target;

    View view;
    // The view is kept in viewIvBack as well as in the target field so that unbind can still
    // remove its listener after the field has been nulled.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_browse, "field 'tvClearBrowse' and method 'onViewClicked'");
    target.tvClearBrowse = Utils.castView(view, R.id.tv_clear_browse, "field 'tvClearBrowse'", TextView.class);
    viewTvClearBrowse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowseActivity target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvClearBrowse = null;
    target.recyclerView = null;
    target.llDefault = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvClearBrowse.setOnClickListener(null);
    viewTvClearBrowse = null;
  }
}
