/*
 * Declares an abstract dialog base that holds a BridgeWebView and a Lottie animation view, which
 * MiguOrderDialog_ViewBinding fills in. It takes on the MessageHandler callback and OrderListener
 * contracts without implementing them, leaving that to subclasses.
 */
package com.melronia.fsn.ui.dialog;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.arms.base.BaseDialog;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.melronia.fsn.R;
import com.melronia.fsn.listener.OrderListener;
import com.melronia.fsn.utils.MessageHandler;

public abstract class MiguOrderDialog extends BaseDialog implements MessageHandler.HandlerCallback,OrderListener{
    @BindView(R.id.js_loader)
    BridgeWebView jsLoader;
    @BindView(R.id.lottie_animation)
    LottieAnimationView lottieAnimation;

    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    protected void initView() {
        throw new AbstractMethodError();
    }

    protected void initListener() {
        throw new AbstractMethodError();
    }

    protected void initData() {
        throw new AbstractMethodError();
    }

    protected MiguOrderDialog() {
        super(null);
    }
}
