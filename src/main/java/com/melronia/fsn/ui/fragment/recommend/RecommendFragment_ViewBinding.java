/*
 * Binds the fragment's three views to its rv, llDefault and ptrNovelList fields, and routes clicks
 * on txt_search and retry to target.onClick through DebouncingOnClickListener. unbind undoes this
 * by nulling the fields and detaching both listeners.
 */
package com.melronia.fsn.ui.fragment.recommend;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View viewTxtSearch;

  private View viewRetry;

  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field name when the view is missing from the
    // layout.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
    target.ptrNovelList = Utils.findRequiredViewAsType(source, R.id.ptr_novel_list, "field 'ptrNovelList'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_search, "method 'onClick'");
    viewTxtSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.retry, "method 'onClick'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.llDefault = null;
    target.ptrNovelList = null;

    // Detaching the listeners stops later clicks from reaching the fragment's onClick after
    // unbinding.
    viewTxtSearch.setOnClickListener(null);
    viewTxtSearch = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
