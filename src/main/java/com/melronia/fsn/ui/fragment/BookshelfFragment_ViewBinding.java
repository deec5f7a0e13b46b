/*
 * Binds BookshelfFragment's view fields and click handler to the inflated layout. tvImport and
 * tvSearch are stored as fields and also get a click listener, tv_go_category gets only a
 * listener, and the remaining views are fields only. Every listener is a DebouncingOnClickListener
 * that forwards to onViewClicked, and unbind reverses all of this.
 */
package com.melronia.fsn.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;
import com.melronia.fsn.widget.SongTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BookshelfFragment_ViewBinding implements Unbinder {
  private BookshelfFragment target;

  private View view2131297141;

  private View view2131297210;

  private View view2131296378;

  @UiThread
  public BookshelfFragment_ViewBinding(BookshelfFragment target, View source) {
    this.target = target;

    View view;
    target.tvShelfTitle = Utils.findRequiredViewAsType(source, R.id.tv_shelf_title, "field 'tvShelfTitle'", SongTextView.class);
    // One lookup serves both the field and the listener. findRequiredView throws if the id is
    // missing, and castView then checks the type before the assignment.
    view = Utils.findRequiredView(source, R.id.tv_import, "field 'tvImport' and method 'onViewClicked'");
    target.tvImport = Utils.castView(view, R.id.tv_import, "field 'tvImport'", TextView.class);
    // The view is kept in a field so that unbind can remove its listener after target has been
    // nulled.
    view2131297141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view2131297210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvShelfBooks = Utils.findRequiredViewAsType(source, R.id.rv_shelf_books, "field 'rvShelfBooks'", RecyclerView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", ViewGroup.class);
    target.ptrNovelList = Utils.findRequiredViewAsType(source, R.id.ptr_novel_list, "field 'ptrNovelList'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_go_category, "method 'onViewClicked'");
    view2131296378 = view;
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
    BookshelfFragment target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call. The fragment fields
    // are nulled first, and then the stored views drop their listeners, after which clicks no
    // longer reach the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShelfTitle = null;
    target.tvImport = null;
    target.tvSearch = null;
    target.rvShelfBooks = null;
    target.rlEmpty = null;
    target.ptrNovelList = null;

    view2131297141.setOnClickListener(null);
    view2131297141 = null;
    view2131297210.setOnClickListener(null);
    view2131297210 = null;
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
  }
}
