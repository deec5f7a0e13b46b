/*
 * Assigns ListenSourceDialog's six annotated view fields from a source view, in ButterKnife style.
 * Each id must exist and have the stated type, or the constructor throws with a message naming the
 * field. No click listeners are installed here, because the dialog wires its own in initListener.
 * unbind nulls the fields once.
 */
package com.melronia.fsn.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class ListenSourceDialog_ViewBinding implements Unbinder {
    private ListenSourceDialog target;


    @UiThread
    public ListenSourceDialog_ViewBinding(ListenSourceDialog target, View source) {
        this.target = target;

        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
        target.pbDownload = Utils.findRequiredViewAsType(source, R.id.pb_download, "field 'pbDownload'", ProgressBar.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListenSourceDialog target = this.target;
        // A second unbind finds the target already cleared and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.tvTitle = null;
        target.tvDownload = null;
        target.pbDownload = null;
        target.tvProgress = null;
        target.cardView = null;

    }
}
