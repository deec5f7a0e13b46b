/*
 * Binds the seven annotated view fields of LoginActivity and sends clicks on the login, countdown,
 * delete and back views to onViewClicked through debouncing listeners. These four views are also
 * kept here, so unbind can detach their listeners after it nulls the activity's fields. Every
 * lookup is required, so a missing id or a wrong view type makes the constructor throw, and unbind
 * can only be called once.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jobview.base.ui.widget.shape.ShapeTextView;
import com.melronia.fsn.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Only the four clickable views are kept; viewLine, checkboxPolicy and the two inputs are not.
     */
    private View loginView;
    private View countDownView;
    private View deleteView;
    private View backView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        // Fetched as a plain View, so no type check is made.
        target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
        // One lookup serves both the field and the click binding; castView then checks that the
        // view is a Button.
        view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", Button.class);
        loginView = view;
        // The debouncing listener ignores further clicks until a reset posted to the main thread
        // runs, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.checkboxPolicy = Utils.findRequiredViewAsType(source, R.id.checkbox_policy, "field 'checkboxPolicy'", CheckBox.class);
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown' and method 'onViewClicked'");
        target.tvCountDown = Utils.castView(view, R.id.tv_count_down, "field 'tvCountDown'", ShapeTextView.class);
        countDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_delete, "field 'imDelete' and method 'onViewClicked'");
        target.imDelete = Utils.castView(view, R.id.im_delete, "field 'imDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back view has no field in the activity, only this click binding.
        view = Utils.findRequiredView(source, R.id.backView, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets this.target be cleared first, so a repeat call fails at the check
        // while the activity's fields are still reset below.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references to its views.
        target.etPhone = null;
        target.viewLine = null;
        target.tvLogin = null;
        target.checkboxPolicy = null;
        target.etVerifyCode = null;
        target.tvCountDown = null;
        target.imDelete = null;

        // Clearing the listeners removes the anonymous classes that refer back to the activity.
        loginView.setOnClickListener(null);
        loginView = null;
        countDownView.setOnClickListener(null);
        countDownView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
