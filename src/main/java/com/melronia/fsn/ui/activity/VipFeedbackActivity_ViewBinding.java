/*
 * Connects VipFeedbackActivity to its layout: it fills the button, counter and two text-field
 * references, and sends clicks on the submit button, back icon and QQ group text to onViewClicked.
 * Each clicked view is kept so that unbind can remove its listener after clearing the fields.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class VipFeedbackActivity_ViewBinding implements Unbinder {
  private VipFeedbackActivity target;

  /**
   * Views that carry a click listener are kept here so that unbind can detach them; the back and
   * QQ views have no field on the activity.
   */
  private View btnSubmitView;

  private View backView;

  private View qqCopyView;

  @UiThread
  public VipFeedbackActivity_ViewBinding(VipFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first because it serves both as the button field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tvWordCount'", TextView.class);
    target.etFeedbackContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etFeedbackContent'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    // The back icon and the QQ text are only click sources, so the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQQGroup, "method 'onViewClicked'");
    qqCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipFeedbackActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.tvWordCount = null;
    target.etFeedbackContent = null;
    target.etContact = null;

    // Listeners are detached after the fields are cleared, so the activity receives no further
    // clicks from these views.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    backView.setOnClickListener(null);
    backView = null;
    qqCopyView.setOnClickListener(null);
    qqCopyView = null;
  }
}
