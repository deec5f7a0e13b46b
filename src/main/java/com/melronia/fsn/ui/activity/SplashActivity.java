/*
 * Shows the launch screen: it gates startup on a stored policy-consent flag, lets the presenter
 * start loading, shows a splash ad in adContainer, then moves on to MainActivity or
 * GenderActivity. Navigation runs through a MessageHandler in which message 1 means go on now and
 * message 2 is a six-second timeout that does the same. The paths that end the splash
 * (onSplashError, goToMain and onSplashAd) remove message 2 first. The SplashCallbacks and
 * AdListener methods, together with onResume and onPause, update two flags, adReady and
 * splashShown, which decide when a shown ad counts as finished. goToMain finishes the activity,
 * and handleMessage ignores messages once it is finishing, so only the first exit goes through.
 */
package com.melronia.fsn.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

import butterknife.BindView;

import com.arms.base.BaseActivity;
import com.melronia.fsn.R;
import com.melronia.fsn.di.component.DaggerSplashComponent;
import com.melronia.fsn.di.component.SplashComponent;
import com.melronia.fsn.ad.SplashAdLoader;
import com.melronia.fsn.ad.AdResult;
import com.melronia.fsn.ad.AdListener;
import com.melronia.fsn.callback.SplashCallbacks;
import com.melronia.fsn.contract.view.SplashView;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.MessageHandler;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.mvp.presenter.SplashPresenter;
import com.melronia.fsn.ui.dialog.PolicyDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class SplashActivity extends BaseActivity<SplashPresenter>
        implements SplashView, MessageHandler.HandlerCallback, SplashCallbacks, AdListener {
    @BindView(R.id.adContainer)
    RelativeLayout adContainer;

    private SplashAdLoader splashAdLoader;

    /**
     * Calls back into handleMessage on this activity; messages 1 and 2 are the only ones it acts
     * on.
     */
    public final MessageHandler handler = new MessageHandler(this);
    private PolicyDialog policyDialog;
    /**
     * Set by the first onSplashReady call so that the second call exits; onPause clears it and
     * tryStartSplash sets it again.
     */
    private boolean adReady = false;
    /**
     * Becomes true on the first onResume after the loader is ready, so a later resume with a view
     * ad ends the splash.
     */
    private boolean splashShown = false;

    /**
     * True for a type 2 ad that fetches itself into adContainer and false for a type 1 view ad;
     * tryStartSplash uses it to choose which flag ends the splash on resume.
     */
    private boolean isNetworkAd = false;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        SplashComponent.Builder builder = DaggerSplashComponent.builder();
        builder.appComponent(appComponent);
        builder.view(this);
        builder.build().inject(this);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // When launched through the melronia scheme, the activity closes at once without building
        // the loader or logging splash_enter.
        if ("melronia".equals(getIntent().getScheme())) {
            finish();
            return;
        }
        setFullscreen();
        splashAdLoader = new SplashAdLoader(this, this);
        // Nothing else starts until the policy is accepted. onAgreePolicy stores the flag and asks
        // for permissions, and onPermissionsHandled then starts the same flow as here.
        boolean agreed = PreferenceHelper.getInstance().getBoolean("agree_policy", false);
        if (!agreed) {
            policyDialog = new PolicyDialog(this, this);
            policyDialog.setOnDismissListener(dialog -> policyDialog = null);
            policyDialog.show();
        } else if (mPresenter != null) {
            // Starts the 6000 ms timeout together with the presenter, so the user reaches the next
            // screen even if no ad callback ever arrives.
            mPresenter.start();
            handler.sendEmptyMessageDelayed(2, 6000);
        } else {
            // Without a presenter there is nothing to load, so the flow skips straight to the next
            // screen.
            goToMain();
        }
        Analytics.logEvent("splash_enter");
    }

    @Override
    public void onPermissionsHandled() {
        if (mPresenter != null) {
            mPresenter.start();
            handler.sendEmptyMessageDelayed(2, 6000);
        } else {
            Logger.d(TAG, "===========showRequest===========");
            goToMain();
        }
    }

    /**
     * Acts on every second call: the first call only sets adReady, and the next one cancels the
     * timeout and goes on. An onPause in between clears adReady and restarts the count.
     */
    @Override
    public void onSplashReady(boolean ready, boolean manualUnbind) {
        if (adReady) {
            handler.removeMessages(2);
            handler.sendEmptyMessage(1);
        } else {
            adReady = true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void setFullscreen() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ToastUtils.show(message);
    }

    public void exitSplash() {
        finish();
    }

    @Override
    public void handleMessage(Message msg) {
        // goToMain finishes the activity, so a timeout or a second go-on message that arrives
        // afterwards is dropped instead of launching the next screen twice.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                goToMain();
                break;
            case 2:
                Logger.d(TAG, "The startup count time out ");
                goToMain();
                break;
        }
    }

    /**
     * Cancels the timeout and posts the go-on message rather than calling goToMain directly, so
     * navigation runs after the current callback returns.
     */
    @Override
    public void onSplashError() {
        handler.removeMessages(2);
        handler.sendEmptyMessage(1);
        Logger.d(TAG, "===========onSplashError===========");
    }

    @Override
    public void onSplashComplete() {
        handler.removeMessages(2);
        Logger.d(TAG, "===========onSplashComplete===========");
    }

    @Override
    public void goToMain() {
        handler.removeMessages(2);
        int gender = PreferenceHelper.getInstance().getInt("key_gender", 0);
        if (gender != 0) {
            launchActivity(new Intent(this, MainActivity.class));
        } else {
            launchActivity(new Intent(this, GenderActivity.class));
        }
        exitSplash();
    }

    @Override
    public void onSplashAd(AdResult ad) {
        handler.removeMessages(2);
        if (adContainer == null || ad == null) {
            handler.sendEmptyMessage(1);
            return;
        }
        if (ad.getType() == 1 && ad.getViewAd() != null) {
            adContainer.removeAllViews();
            adContainer.addView(ad.getViewAd().getSplashView());
            isNetworkAd = false;
        } else if (ad.getType() == 2 && ad.getContainerAd() != null) {
            adContainer.removeAllViews();
            ad.getContainerAd().fetchAndShowIn(adContainer);
            isNetworkAd = true;
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void showErrorToast() {
        ToastUtils.show(R.string.text_app_error);
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdSkip() {
    }

    /**
     * Runs on every resume once the loader is ready. For a view ad, the first resume finds
     * splashShown false and only sets the flags; a later resume finds it true and posts message 1.
     * For a container ad, message 1 is posted only when adReady is true at the moment of the
     * resume.
     */
    private void tryStartSplash() {
        if (isAdReady()) {
            if (adReady && isNetworkAd) {
                handler.sendEmptyMessage(1);
            }
            if (splashShown && !isNetworkAd) {
                handler.sendEmptyMessage(1);
            }
            splashShown = true;
            adReady = true;
        }
    }

    @Override
    public boolean isAdReady() {
        // False when initData returned early on the "melronia" scheme, since no loader was made.
        return splashAdLoader != null && splashAdLoader.isReady();
    }

    @Override
    public void showSplash() {
        Logger.d(TAG, "===========showSplash===========");
        if (splashAdLoader != null) {
            splashAdLoader.show();
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public RxPermissions getRxPermissions() {
        // Builds a new RxPermissions object on each call instead of keeping one.
        return new RxPermissions(this);
    }

    @Override
    public void onAgreePolicy() {
        // Stores consent first, so the next launch skips the dialog and goes straight to the
        // presenter in initData.
        PreferenceHelper.getInstance().putBoolean("agree_policy", true);
        if (mPresenter != null) {
            mPresenter.requestPermissions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tryStartSplash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAdLoader != null) {
            splashAdLoader.destroy();
        }
        // Clears pending 1 and 2 messages so that no navigation fires for a destroyed activity;
        // the null token also removes every other message.
        handler.removeMessages(2);
        handler.removeMessages(1);
        handler.removeCallbacksAndMessages(null);
        policyDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timeout while the screen is not in front and clears adReady, so that
        // onSplashReady and tryStartSplash start counting again.
        handler.removeMessages(2);
        adReady = false;
    }

    @Override
    public void finish() {
        super.finish();
    }
}
