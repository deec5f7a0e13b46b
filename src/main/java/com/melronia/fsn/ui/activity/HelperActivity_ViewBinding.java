/*
 * Binds HelperActivity's RecyclerView field and sends clicks on its back and contact views to
 * onClick through debouncing listeners; unbind undoes both. A missing id, or a view of the wrong
 * type, makes the constructor throw.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class HelperActivity_ViewBinding implements Unbinder {
    private HelperActivity target;

    private View backView;
    private View contactUsView;

    @UiThread
    public HelperActivity_ViewBinding(final HelperActivity target, View source) {
        this.target = target;

        View view;
        // Writes into the activity's package-private field; the lookup fails unless the view found
        // is a RecyclerView.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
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
        // The local copy lets the field be cleared first, so any repeat call hits the exception,
        // while the activity's rv can still be reset below.
        HelperActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        // Clearing the listeners removes the anonymous classes that refer back to the activity.
        backView.setOnClickListener(null);
        backView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
    }
}
