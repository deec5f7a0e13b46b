/*
 * Binds the recommendation page's views and clicks for ButterKnife. The constructor finds each
 * required view in source, casts it where a type is needed and assigns it to the activity's
 * fields. Six views get a debouncing listener that forwards to the activity's onClick, and those
 * six are kept here. unbind clears the activity fields, detaches those listeners and drops the
 * target, so it can run only once.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class BookFinishRecommendActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind uses a null value to detect a second
   * call.
   */
  private BookFinishRecommendActivity target;

  private View imBookCoverView;

  private View btnToChangeView;

  private View ivBackView;

  private View tvRefreshView;

  private View btnAddToShelfView;

  private View tvCategoryValueView;

  @UiThread
  public BookFinishRecommendActivity_ViewBinding(final BookFinishRecommendActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // goes into that error message.
    target.viewLoading = Utils.findRequiredView(source, R.id.viewLoading, "field 'viewLoading'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tvRecommendTitle, "field 'tvRecommendTitle'", TextView.class);
    target.tvBookStatus = Utils.findRequiredViewAsType(source, R.id.tvBookStatus, "field 'tvBookStatus'", TextView.class);
    // The cover is both a field and a click target, so the found view is cast for the field and
    // also kept for unbind.
    view = Utils.findRequiredView(source, R.id.imBookCover, "field 'imBookCover' and method 'onClick'");
    target.imBookCover = Utils.castView(view, R.id.imBookCover, "field 'imBookCover'", ImageView.class);
    imBookCoverView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.tvNotify = Utils.findRequiredViewAsType(source, R.id.tvNotify, "field 'tvNotify'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvSameAuthor = Utils.findRequiredView(source, R.id.tvSameAuthor, "field 'tvSameAuthor'");
    target.groupNormal = Utils.findRequiredView(source, R.id.groupNormal, "field 'groupNormal'");
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvPopularityRank = Utils.findRequiredViewAsType(source, R.id.tvPopularityRank, "field 'tvPopularityRank'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnToChange, "field 'btnToChange' and method 'onClick'");
    target.btnToChange = Utils.castView(view, R.id.btnToChange, "field 'btnToChange'", TextView.class);
    btnToChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlAlreadyComment = Utils.findRequiredViewAsType(source, R.id.rlAlreadyComment, "field 'rlAlreadyComment'", ViewGroup.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", ViewGroup.class);
    target.imBgComment = Utils.findRequiredViewAsType(source, R.id.imBgComment, "field 'imBgComment'", ImageView.class);
    target.imCommentResult = Utils.findRequiredViewAsType(source, R.id.im_comment_result, "field 'imCommentResult'", ImageView.class);
    target.tvCommentResult = Utils.findRequiredViewAsType(source, R.id.tv_comment_result, "field 'tvCommentResult'", TextView.class);
    // Back, refresh, add-to-shelf and category have no field in the activity; only the view is
    // kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRefresh, "method 'onClick'");
    tvRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddToShelf, "method 'onClick'");
    btnAddToShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCategoryValue, "method 'onClick'");
    tvCategoryValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookFinishRecommendActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLoading = null;
    target.tvTitle = null;
    target.tvRecommendTitle = null;
    target.tvBookStatus = null;
    target.imBookCover = null;
    target.tvBookName = null;
    target.tvTag = null;
    target.tvNotify = null;
    target.tvContent = null;
    target.scrollView = null;
    target.tvSameAuthor = null;
    target.groupNormal = null;
    target.tvScore = null;
    target.tvPopularityRank = null;
    target.btnToChange = null;
    target.rlAlreadyComment = null;
    target.llComment = null;
    target.imBgComment = null;
    target.imCommentResult = null;
    target.tvCommentResult = null;

    // Listeners are removed so these views no longer hold a reference to the activity after
    // unbind.
    imBookCoverView.setOnClickListener(null);
    imBookCoverView = null;
    btnToChangeView.setOnClickListener(null);
    btnToChangeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
    btnAddToShelfView.setOnClickListener(null);
    btnAddToShelfView = null;
    tvCategoryValueView.setOnClickListener(null);
    tvCategoryValueView = null;
  }
}
