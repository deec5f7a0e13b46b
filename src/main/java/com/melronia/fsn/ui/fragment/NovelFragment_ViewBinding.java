/*
 * Binds NovelFragment's views. The constructor looks up six required views by id, stores them in
 * the fragment's fields and sends clicks on the two filter labels to onViewClicked. unbind undoes
 * all of this.
 */
package com.melronia.fsn.ui.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NovelFragment_ViewBinding implements Unbinder {
  private NovelFragment target;

  private View viewTvComplete;

  private View viewTvWordCount;

  @UiThread
  public NovelFragment_ViewBinding(final NovelFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recyclerView_filter, "field 'recyclerViewFilter'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    viewTvComplete = view;
    // Wraps the click in ButterKnife's debouncing listener, which then calls onViewClicked with
    // the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_word_count, "field 'tvWordCount' and method 'onViewClicked'");
    target.tvWordCount = Utils.castView(view, R.id.tv_word_count, "field 'tvWordCount'", TextView.class);
    viewTvWordCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ptrNovelList = Utils.findRequiredViewAsType(source, R.id.ptr_novel_list, "field 'ptrNovelList'", SmartRefreshLayout.class);
    target.radioFilter = Utils.findRequiredViewAsType(source, R.id.radio_filter, "field 'radioFilter'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NovelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewFilter = null;
    target.recyclerView = null;
    target.tvComplete = null;
    target.tvWordCount = null;
    target.ptrNovelList = null;
    target.radioFilter = null;

    viewTvComplete.setOnClickListener(null);
    viewTvComplete = null;
    viewTvWordCount.setOnClickListener(null);
    viewTvWordCount = null;
  }
}
