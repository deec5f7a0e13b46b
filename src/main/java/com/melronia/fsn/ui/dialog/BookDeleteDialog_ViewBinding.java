/*
 * Connects BookDeleteDialog to its inflated layout. It finds the three clickable views by id,
 * assigns bookName, and routes each click to onViewClicked, which tells the clicks apart by view
 * id. It keeps each view so that unbind() can remove the listeners and clear the references.
 * unbind() may run once, and a second call throws IllegalStateException.
 */
package com.melronia.fsn.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class BookDeleteDialog_ViewBinding implements Unbinder {
  private BookDeleteDialog target;

  private View nameView;

  private View firstView;

  private View secondView;

  @UiThread
  public BookDeleteDialog_ViewBinding(final BookDeleteDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description string names the
    // field and the method in that error.
    view = Utils.findRequiredView(source, R.id.book_name, "field 'bookName' and method 'onViewClicked'");
    target.bookName = Utils.castView(view, R.id.book_name, "field 'bookName'", TextView.class);
    nameView = view;
    // The debouncing listener drops a second click that arrives in quick succession, so a fast
    // double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_detail, "method 'onViewClicked'");
    firstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    secondView = view;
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
    BookDeleteDialog target = this.target;
    // Clearing target first makes a second unbind() fail at once instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookName = null;

    nameView.setOnClickListener(null);
    nameView = null;
    firstView.setOnClickListener(null);
    firstView = null;
    secondView.setOnClickListener(null);
    secondView = null;
  }
}
