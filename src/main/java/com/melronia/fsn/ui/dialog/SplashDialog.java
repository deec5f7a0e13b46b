/*
 * Shows a full-screen splash-ad dialog and closes it either on a timer or when the ad loader
 * reports back. initView sets up the window, queues a 6-second timeout message and starts
 * SplashAdLoader with this dialog as its AdListener. The listener callbacks place the ad in
 * adContainer, cancel the timeout or queue a close message. Both message codes end in closeSplash.
 * dismiss destroys the loader, clears pending messages and reports to TraceAspect.
 */
package com.melronia.fsn.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.arms.base.BaseDialog;
import com.melronia.fsn.R;
import com.melronia.fsn.ad.SplashAdLoader;
import com.melronia.fsn.ad.listener.AdListener;
import com.melronia.fsn.ad.AdResult;
import com.melronia.fsn.aspect.TraceAspect;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.MessageHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SplashDialog extends BaseDialog
        implements MessageHandler.HandlerCallback, AdListener {
    private static JoinPoint.StaticPart dismissPoint;
    private String tag = SplashDialog.class.getSimpleName();
    /**
     * 开屏广告容器
     */
    @BindView(R.id.ad_container)
    RelativeLayout adContainer;
    private final MessageHandler handler = new MessageHandler(this);
    private SplashAdLoader adLoader;
    private Activity activity;

    static {
        initJoinPoints();
    }

    public SplashDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    // Join point reported to TraceAspect for dismiss
    private static void initJoinPoints() {
        Factory factory = new Factory("SplashDialog.java", SplashDialog.class);
        dismissPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "dismiss", "com.melronia.fsn.ui.dialog.SplashDialog", "", "", "", "void"), 172);
    }

    /**
     * Pins the window to the top, gives it a new ColorDrawable background and full-screen size,
     * and lets content draw under translucent status and navigation bars. It does nothing while
     * getWindow returns null.
     */
    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setBackgroundDrawable(new ColorDrawable());
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onAdLoaded(AdResult adResult) {
        // Type 1 needs a view ad, whose splash view is added directly. Type 2 needs a container
        // ad, which fills adContainer itself. Any other type, or a missing ad object, queues
        // message 3 and closes at once. When adContainer is null the result is ignored.
        if (adContainer == null || adResult == null)
            return;

        if (adResult.getType() == 1
                && adResult.getViewAd() != null) {
            adContainer.removeAllViews();
            adContainer.addView(adResult.getViewAd().getSplashView());
        } else if (adResult.getType() == 2
                && adResult.getContainerAd() != null) {
            adContainer.removeAllViews();
            adResult.getContainerAd().fetchAndShowIn(adContainer);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onAdShown() {
        // Once the ad is on screen the 6-second timeout is dropped, so only message 3 can close
        // the dialog from here.
        handler.removeMessages(2);
    }

    @Override
    public void onAdDelayed() {
        // Swaps the remaining timeout for a 1-second one. If this arrives 2 s after initView, the
        // dialog closes at about 3 s instead of 6 s.
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(3, 1000);
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdSkip() {
        handler.sendEmptyMessage(3);

    }


    @Override
    public void onAdClose(boolean isSplash, boolean isFinish) {
        Logger.debug(tag,"===========onAdClose=======removeMessages=======");
        handler.removeMessages(2);
        handler.sendEmptyMessage(3);
    }

    @Override
    protected void initView() {

        try {
            setupWindow();
            // Message 2 is the fallback timeout: if no callback removes it within 6000 ms,
            // handleMessage closes the splash. An exception thrown after this line is only
            // printed, so the queued timeout still closes the dialog.
            handler.sendEmptyMessageDelayed(2, 6000);
            adLoader = new SplashAdLoader(activity, this);
            adLoader.load();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_splash;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void dismiss() {
        JoinPoint point = Factory.makeJP(dismissPoint, this, this);
        try {
            super.dismiss();
            if (adLoader != null) {
                adLoader.destroy();
                adLoader = null;
            }
            handler.removeMessages(2);
            handler.removeMessages(3);
            // A null token removes every pending message and callback, so no queued close can
            // reach dismiss again after the dialog is gone.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            TraceAspect.aspectOf().dialogDismiss(point);
        }

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
            case 3:
                closeSplash();
                break;
        }
    }

    public void closeSplash() {
        // If the activity is already finishing, the message is dropped without dismissing.
        if (!activity.isFinishing()) {
            handler.removeMessages(2);
            dismiss();
        }
    }
}
