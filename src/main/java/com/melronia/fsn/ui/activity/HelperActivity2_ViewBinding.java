/*
 * Connects the back and contact views of HelperActivity2 to its onClick through debouncing
 * listeners, and keeps those views so unbind can detach them. The constructor throws if either id
 * is missing from the source view.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class HelperActivity2_ViewBinding implements Unbinder {
    private HelperActivity2 target;

    private View backView;
    private View contactUsView;

    @UiThread
    public HelperActivity2_ViewBinding(final HelperActivity2 target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
        backView = view;
        // The debouncing listener ignores further clicks until a reset posted to the main thread
        // runs, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_contact_us, "method 'onClick'");
        contactUsView = view;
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
        // A second unbind call fails here, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listeners drops their references to the activity.
        backView.setOnClickListener(null);
        backView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
    }
}
