/*
 * Wires the views of Recharge2Activity by id into its fields and sends clicks on the back and pay
 * buttons to its onClick. Both buttons use debouncing listeners. unbind releases the fields and
 * the listeners, and it throws if called a second time.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class Recharge2Activity_ViewBinding implements Unbinder {
    private Recharge2Activity target;

    private View ivBackView;

    private View btnRechargeView;

    @UiThread
    public Recharge2Activity_ViewBinding(final Recharge2Activity target, View source) {
        this.target = target;

        View view;
        target.rvRecharge = Utils.findRequiredViewAsType(source, R.id.rvRecharge, "field 'rvRecharge'", RecyclerView.class);
        target.llNotifyUnEnough = Utils.findRequiredViewAsType(source, R.id.llNotifyUnEnough, "field 'llNotifyUnEnough'", ViewGroup.class);
        target.tvAccountRemain = Utils.findRequiredViewAsType(source, R.id.tvAccountRemain, "field 'tvAccountRemain'", TextView.class);
        // btnRecharge is stored as a field and also receives a listener. ivBack receives only a
        // listener.
        view = Utils.findRequiredView(source, R.id.btnRecharge, "field 'btnRecharge' and method 'onClick'");
        target.btnRecharge = Utils.castView(view, R.id.btnRecharge, "field 'btnRecharge'", TextView.class);
        btnRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        ivBackView = view;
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
        Recharge2Activity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRecharge = null;
        target.llNotifyUnEnough = null;
        target.tvAccountRemain = null;
        target.btnRecharge = null;

        btnRechargeView.setOnClickListener(null);
        btnRechargeView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
