/*
 * Connects FeedbackActivity's form views to its fields and routes clicks on the submit button and
 * back icon to its onViewClicked. The constructor looks up each view by id and throws if one is
 * missing or of the wrong type. unbind clears all eight fields and both listeners, and a second
 * call throws because target is already null.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View viewBtnSubmit;

  private View viewIvBack;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // The submit button is both a field and a click source, so it is looked up once and also kept
    // in viewBtnSubmit for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    // A second tap that arrives before the first has been handled on the main thread is dropped by
    // the debouncing listener and never reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tvWordCount'", TextView.class);
    target.etFeedbackContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etFeedbackContent'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    target.llOnlineChat = Utils.findRequiredViewAsType(source, R.id.ll_online_chat, "field 'llOnlineChat'", LinearLayout.class);
    target.llOnlineChatTime = Utils.findRequiredViewAsType(source, R.id.ll_online_chat_time, "field 'llOnlineChatTime'", TextView.class);
    target.tvOnlineChat = Utils.findRequiredViewAsType(source, R.id.tv_online_chat, "field 'tvOnlineChat'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // The back icon has no field; its view is stored only so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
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
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.tvWordCount = null;
    target.etFeedbackContent = null;
    target.etContact = null;
    target.llOnlineChat = null;
    target.llOnlineChatTime = null;
    target.tvOnlineChat = null;
    target.tvTip = null;

    // Listeners are detached after the fields are cleared, using the stored views.
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
