package com.jobview.base.ui.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of a screen with its own layout, placed into a container of the host activity by
 * {@link ViewDelegateHelper#build}.
 */
public abstract class BaseViewDelegate {
    protected Activity activity;
    protected Bundle arguments;
    protected View rootView;

    protected abstract int getLayoutId();

    /** The layout is inflated and added to the container; find the views here. */
    protected abstract void onViewCreated(View rootView);

    /** The host is gone. */
    protected void onDestroy() {
    }

    void attach(Activity activity, Bundle arguments, ViewGroup container) {
        this.activity = activity;
        this.arguments = arguments;
        this.rootView = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        container.addView(rootView);
        onViewCreated(rootView);
    }
}
