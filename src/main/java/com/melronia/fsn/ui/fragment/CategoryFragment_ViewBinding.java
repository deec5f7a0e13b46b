/*
 * Connects CategoryFragment's annotated fields and click handler to the views of its inflated
 * layout, and undoes that connection on unbind. The constructor looks up each required view by id
 * and assigns it to the fragment, keeping the two clickable views so their listeners can be
 * removed later. Both clicks go through debouncing listeners to onViewClicked; unbind may run only
 * once.
 */
package com.melronia.fsn.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  /**
   * Kept only so unbind can remove the click listener that was set on the search view.
   */
  private View searchView;

  private View retryView;

  @UiThread
  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception naming the field when the layout lacks the id,
    // instead of leaving a null field.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    searchView = view;
    // DebouncingOnClickListener ignores rapid repeat taps before forwarding the click to the
    // fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
    // The retry view is looked up only for its click handler; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onViewClicked'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.tvSearch = null;
    target.viewPager = null;
    target.llDefault = null;

    // Listeners are removed so the views no longer reference the fragment after unbinding.
    searchView.setOnClickListener(null);
    searchView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
