/*
 * ButterKnife-style binding for ReadGuideDialog. The constructor requires a LottieAnimationView
 * with id lottie_animation, then executes throw null, which raises NullPointerException. unbind
 * throws IllegalStateException when no target is held, and otherwise throws NullPointerException.
 */
package com.melronia.fsn.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.melronia.fsn.R;

public class ReadGuideDialog_ViewBinding implements Unbinder {
    private ReadGuideDialog target;


    @UiThread
    public ReadGuideDialog_ViewBinding(ReadGuideDialog target, View source) {
        LottieAnimationView lottieAnimation = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'lottieAnimation'", LottieAnimationView.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        throw null;
    }
}
