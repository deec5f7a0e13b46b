/*
 * Connects LogoutActivity to its layout. ivBack is found once and used both as the activity's
 * ImageView field and as a click source, and btnLogout is only a click source. Both route clicks
 * to onViewClicked through debouncing listeners. unbind nulls the field and detaches both
 * listeners, and it throws if called again.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class LogoutActivity_ViewBinding implements Unbinder {
    private LogoutActivity target;

    private View viewIvBack;
    private View viewLogout;

    @UiThread
    public LogoutActivity_ViewBinding(LogoutActivity target, View source) {
        this.target = target;

        View view;
        // One required lookup serves both the field and the click binding; castView throws if the
        // view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // btnLogout gets no field; it is held here only so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.btnLogout, "method 'onViewClicked'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LogoutActivity target = this.target;
        // A null target means unbind already ran, so the else branch throws instead of clearing
        // twice.
        if (target != null) {
            this.target = null;

            target.ivBack = null;
            viewIvBack.setOnClickListener(null);
            this.viewIvBack = null;
            viewLogout.setOnClickListener(null);
            this.viewLogout = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
