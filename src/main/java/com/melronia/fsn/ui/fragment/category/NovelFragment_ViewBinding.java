/*
 * Binds NovelFragment's fields to the views in a given root by id. Each lookup checks that the
 * view exists and has the expected type. The menu button and the header row get debounced click
 * listeners that call the fragment's onClick, and references to both views are kept so the
 * listeners can be removed. unbind nulls every bound field and detaches both listeners; a second
 * call throws.
 */
package com.melronia.fsn.ui.fragment.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.melronia.fsn.R;
import com.melronia.fsn.widget.FlowBookTypeFilterLayout;

public class NovelFragment_ViewBinding implements Unbinder {
  private NovelFragment target;

  /**
   * Kept only so unbind can remove the click listener from the menu button.
   */
  private View btnMenuControllerView;

  private View llHeaderView;

  @UiThread
  public NovelFragment_ViewBinding(final NovelFragment target, View source) {
    this.target = target;

    View view;
    // Each field is looked up with a descriptive message naming it, so a view that is missing or
    // of the wrong type fails right away.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.flowFilter = Utils.findRequiredViewAsType(source, R.id.flow_filter, "field 'flowFilter'", FlowBookTypeFilterLayout.class);
    target.recyclerViewWordCount = Utils.findRequiredViewAsType(source, R.id.recycler_view_word_count, "field 'recyclerViewWordCount'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.radioFilterSort = Utils.findRequiredViewAsType(source, R.id.radio_filter_sort, "field 'radioFilterSort'", RadioGroup.class);
    target.radioFilterComplete = Utils.findRequiredViewAsType(source, R.id.radio_filter_status, "field 'radioFilterComplete'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_menu_controller, "field 'btnMenuController' and method 'onClick'");
    target.btnMenuController = Utils.castView(view, R.id.btn_menu_controller, "field 'btnMenuController'", TextView.class);
    btnMenuControllerView = view;
    // The debounced listener routes clicks to the same onClick the fragment uses for the header
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    // The header row is looked up and cast in two steps, like the menu button, because the raw
    // view also gets a click listener.
    view = Utils.findRequiredView(source, R.id.ll_header, "field 'llHeader' and method 'onClick'");
    target.llHeader = Utils.castView(view, R.id.ll_header, "field 'llHeader'", ViewGroup.class);
    llHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NovelFragment target = this.target;
    // Nulling target first makes any later call fail this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.flowFilter = null;
    target.recyclerViewWordCount = null;
    target.recyclerView = null;
    target.radioFilterSort = null;
    target.radioFilterComplete = null;
    target.btnMenuController = null;
    target.appBar = null;
    target.tvHeader = null;
    target.llHeader = null;

    // The listeners are detached through the stored views, since the fragment's fields are already
    // null.
    btnMenuControllerView.setOnClickListener(null);
    btnMenuControllerView = null;
    llHeaderView.setOnClickListener(null);
    llHeaderView = null;
  }
}
