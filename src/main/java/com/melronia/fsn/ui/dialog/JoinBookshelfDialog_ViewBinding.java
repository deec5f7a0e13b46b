/*
 * Assigns JoinBookshelfDialog's annotated fields from views found under a source view, in
 * ButterKnife style. The cancel and confirm views also get click listeners that forward to
 * target.onViewClicked. Those two views are kept so unbind can detach their listeners. unbind
 * nulls every bound field, and a second call throws IllegalStateException.
 */
package com.melronia.fsn.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class JoinBookshelfDialog_ViewBinding implements Unbinder {
    private JoinBookshelfDialog target;

    private View cancelView;
    private View sureView;

    @UiThread
    public JoinBookshelfDialog_ViewBinding(final JoinBookshelfDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one is
        // handled, so a double tap does not run the bookshelf writes twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llJoinLayout = Utils.findRequiredViewAsType(source, R.id.ll_join_layout, "field 'llJoinLayout'", LinearLayout.class);
        target.hLine = Utils.findRequiredView(source, R.id.h_line, "field 'hLine'");
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is cleared before the views, so a later or repeated unbind sees null and
        // throws.
        JoinBookshelfDialog target1 = target;
        if (target1 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        target1.tvCancel = null;
        target1.tvSure = null;
        target1.tvTitle = null;
        target1.llJoinLayout = null;
        target1.hLine = null;
        target1.vLine = null;
        // Removing the listeners drops the views' references to the anonymous classes that capture
        // the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
