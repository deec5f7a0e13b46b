/*
 * Looks up each view of the ListenSettingDialog layout by id, checks its type, and stores it in
 * the dialog's matching field. unbind() clears all of these fields. The fields are null until this
 * constructor runs and again after unbind(), so dialog code that uses the views must run inside
 * that window.
 */
package com.melronia.fsn.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronia.fsn.R;
import com.melronia.fsn.widget.seekbar.BubbleSeekBar;

/**
 * Binds the dialog's fourteen view fields. It sets no click listeners, because the dialog
 * registers its own in initListener().
 */
public class ListenSettingDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while the views are bound. unbind() clears it first, so a second call throws.
   */
  private ListenSettingDialog target;

  @UiThread
  public ListenSettingDialog_ViewBinding(ListenSettingDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or if the view is not of the given class,
    // and it names the field in the message. A layout that drops a view or changes its type
    // therefore fails here, not later when the view is used.
    target.ivPrevious = Utils.findRequiredViewAsType(source, R.id.btn_pre, "field 'ivPrevious'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'ivPlay'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'ivNext'", ImageView.class);
    target.btnReaderVideo = Utils.findRequiredViewAsType(source, R.id.btn_reader_video, "field 'btnReaderVideo'", LinearLayout.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.bubbleSpeed = Utils.findRequiredViewAsType(source, R.id.bubble_speed, "field 'bubbleSpeed'", BubbleSeekBar.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    target.recyTimmer = Utils.findRequiredViewAsType(source, R.id.recy_timmer, "field 'recyTimmer'", RecyclerView.class);
    target.recySpeaker = Utils.findRequiredViewAsType(source, R.id.recy_speaker, "field 'recySpeaker'", RecyclerView.class);
    target.ivQuit = Utils.findRequiredViewAsType(source, R.id.iv_quit, "field 'ivQuit'", ImageView.class);
    target.tvQuit = Utils.findRequiredViewAsType(source, R.id.tv_quit, "field 'tvQuit'", TextView.class);
    target.llQuit = Utils.findRequiredViewAsType(source, R.id.ll_quit, "field 'llQuit'", LinearLayout.class);
    target.llReaderListen = Utils.findRequiredViewAsType(source, R.id.ll_reader_listen, "field 'llReaderListen'", LinearLayout.class);
    target.tvFast = Utils.findRequiredViewAsType(source, R.id.tv_fast, "field 'tvFast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field that the constructor set. Any dialog code that touches these views after
    // this point would get null.
    target.ivPrevious = null;
    target.ivPlay = null;
    target.ivNext = null;
    target.btnReaderVideo = null;
    target.tvSpeed = null;
    target.bubbleSpeed = null;
    target.tvTimer = null;
    target.recyTimmer = null;
    target.recySpeaker = null;
    target.ivQuit = null;
    target.tvQuit = null;
    target.llQuit = null;
    target.llReaderListen = null;
    target.tvFast = null;
  }
}
