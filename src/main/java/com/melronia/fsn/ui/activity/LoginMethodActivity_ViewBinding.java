/*
 * Connects LoginMethodActivity to its layout. It finds the checkbox and two text views in the
 * source view and assigns them to the activity's fields. It also routes clicks on the back, switch
 * and login views to onViewClicked through debouncing listeners. The target and the clicked views
 * are kept so that unbind can clear the fields and detach the listeners; unbind works once and
 * throws on a second call.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class LoginMethodActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which doubles as the flag that bindings were cleared.
     */
    private LoginMethodActivity target;

    /**
     * Held only so unbind can remove the listeners from these views.
     */
    private View viewIvBack;
    private View viewSwitch;
    private View viewLogin;

    @UiThread
    public LoginMethodActivity_ViewBinding(LoginMethodActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the layout lacks the id; the text names the field or method
        // for that error message.
        target.checkboxPolicy = Utils.findRequiredViewAsType(source, R.id.checkboxPolicy, "field 'checkboxPolicy'", CheckBox.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.tvSub = Utils.findRequiredViewAsType(source, R.id.tvSub, "field 'tvSub'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        viewIvBack = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // then forwards the view to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.switchView, "method 'onViewClicked'");
        viewSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.loginView, "method 'onViewClicked'");
        viewLogin = view;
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
        // The target is read into a local and the field cleared first, so a repeated unbind
        // reaches the exception branch.
        LoginMethodActivity target = this.target;
        if (target != null) {
            this.target = null;

            target.checkboxPolicy = null;
            target.tvPhone = null;
            target.tvSub = null;
            viewIvBack.setOnClickListener(null);
            this.viewIvBack = null;
            viewSwitch.setOnClickListener(null);
            this.viewSwitch = null;
            viewLogin.setOnClickListener(null);
            this.viewLogin = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
