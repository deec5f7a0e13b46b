/*
 * Assigns NoSpaceDialog's six annotated view fields from a source view, in ButterKnife style. It
 * attaches click listeners to the close and clear views that forward to onViewClicked. Those two
 * views are kept so unbind can later detach the listeners. unbind nulls every field and listener
 * and throws IllegalStateException if called twice.
 */
package com.melronia.fsn.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class NoSpaceDialog_ViewBinding implements Unbinder {
    private NoSpaceDialog target;

    private View closeView;
    private View clearView;

    @UiThread
    public NoSpaceDialog_ViewBinding(final NoSpaceDialog target, View source) {
        this.target = target;

        View view;
        // A missing iv_close fails here with a message naming both the field and the click method.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        // Debouncing drops a click that arrives before the previous one is handled, so settings is
        // not launched twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
        target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
        target.flLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'flLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is cleared before the views, marking the bindings as released for any later
        // call.
        NoSpaceDialog target1 = target;
        if (target1 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        target1.ivClose = null;
        target1.tvTitle = null;
        target1.tvSubTitle = null;
        target1.tvClear = null;
        target1.cardView = null;
        target1.flLayout = null;
        // Detaching listeners removes the views' references to the anonymous classes that capture
        // the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
        clearView.setOnClickListener(null);
        clearView = null;
    }
}
