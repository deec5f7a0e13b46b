/*
 * Connects FileSystemActivity's layout views to its package-private fields and sends clicks on
 * back, sort and import to onViewClicked. The constructor looks up each view by id, casts it and
 * assigns it into the activity. It keeps the three clickable views so that unbind can detach their
 * listeners. unbind works once only: it nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class FileSystemActivity_ViewBinding implements Unbinder {
  private FileSystemActivity target;

  /**
   * These are kept only so unbind can remove their click listeners; no other code reads them.
   */
  private View backView;
  private View sortView;
  private View importView;


  @UiThread
  public FileSystemActivity_ViewBinding(FileSystemActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the description string
    // goes into that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field \'ivBack\' and method \'onViewClicked\'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field \'ivBack\'", ImageView.class);
    backView = view;
    // All three click targets use DebouncingOnClickListener, which drops a rapid repeat click, and
    // each one forwards to the same onViewClicked, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no click are found and cast in one step and are not kept here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field \'tvTitle\'", TextView.class);
    target.tvScanCount = Utils.findRequiredViewAsType(source, R.id.tv_scan_count, "field \'tvScanCount\'", TextView.class);
    target.progressScan = Utils.findRequiredViewAsType(source, R.id.progress_scan, "field \'progressScan\'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_file_sort, "field \'tvFileSort\' and method \'onViewClicked\'");
    target.tvFileSort = Utils.castView(view, R.id.tv_file_sort, "field \'tvFileSort\'", TextView.class);
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field \'llScan\'", RelativeLayout.class);
    target.localBookRvContent = Utils.findRequiredViewAsType(source, R.id.local_book_rv_content, "field \'localBookRvContent\'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_import_book, "field \'btnImportBook\' and method \'onViewClicked\'");
    target.btnImportBook = Utils.castView(view, R.id.btn_import_book, "field \'btnImportBook\'", Button.class);
    importView = view;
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
    // Nulling target before anything else makes a repeated call hit the throw on the next line.
    FileSystemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvScanCount = null;
    target.progressScan = null;
    target.tvFileSort = null;
    target.llScan = null;
    target.localBookRvContent = null;
    target.btnImportBook = null;

    // Removing the listeners stops a later click from calling into the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    importView.setOnClickListener(null);
    importView = null;
  }
}
