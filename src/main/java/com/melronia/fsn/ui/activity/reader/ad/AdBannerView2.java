/*
 * A themed banner frame for the reader that inflates its own layout, tints itself for night mode
 * or the chosen reading theme, and runs a periodic RxJava timer while it is shown. setAdVisible
 * drives the lifecycle: showing calls restart, which clears the paused flag and starts the timer,
 * while hiding only sets paused, so ticks keep arriving but are ignored. Each tick calls refreshAd
 * when enough ServerTime has passed since the static lastRefreshTime, which all instances share.
 * Clicks on the banner image are counted in analytics and forwarded to the optional
 * AdNativeClickListener, and detaching disposes the timer and destroys the loader.
 */
package com.melronia.fsn.ui.activity.reader.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melronia.fsn.R;
import com.melronia.fsn.ReadSettings;
import com.melronia.fsn.ad.ActivityAdLoader;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.mvp.model.remote.ServerTime;
import com.melronia.fsn.widget.page.ReadTheme;
import com.melronia.fsn.util.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@Deprecated
public class AdBannerView2 extends FrameLayout implements View.OnClickListener {
    
    private ImageView adImage;
    private Context context;
    private AdNativeClickListener clickListener;
    private ViewGroup adContainer;
    private View backgroundView;
    private RelativeLayout.LayoutParams layoutParams;
    private ActivityAdLoader adLoader;
    /**
     * Static, so every instance reads and writes the same timestamp; startTimer resets it to 0,
     * which makes the first tick after any start pass the elapsed-time check.
     */
    public static long lastRefreshTime;
    private boolean paused;
    /**
     * Set in onSubscribe; while it is live and not disposed, startTimer returns early instead of
     * subscribing a second timer.
     */
    private Disposable timerDisposable;
    private Drawable nightForeground;
    
    public AdBannerView2(Context context) {
        super(context);
        init(context);
    }
    
    public AdBannerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public AdBannerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        this.context = context;
        // The cast requires an Activity context; inflating this view with any other Context type
        // throws ClassCastException here.
        adLoader = new ActivityAdLoader((Activity) context);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        LayoutInflater.from(context).inflate(R.layout.layout_ad_banner2, this);
        adImage = findViewById(R.id.iv_banner_ad);
        adContainer = findViewById(R.id.ad_container);
        backgroundView = findViewById(R.id.view_banner_bg);
        adImage.setOnClickListener(this);
        // Loaded once and reused by every applyTheme call that switches into night mode.
        nightForeground = ContextCompat.getDrawable(context, R.color.read_ad_night_foreground);
        applyTheme();
        // Construction ends by showing the view, so the timer starts as soon as the view is
        // created.
        setAdVisible(true);
    }
    
    /**
     * Night mode overrides the saved reading theme and adds the foreground overlay; otherwise the
     * overlay is set to null, so switching back from night removes it. The frame and the inner
     * background view take two different color resources from the same theme.
     */
    public void applyTheme() {
        ReadTheme theme;
        if (ReadSettings.getInstance().isNightMode()) {
            theme = ReadTheme.THEME_NIGHT;
            setForeground(nightForeground);
        } else {
            theme = ReadSettings.getInstance().getReadTheme();
            setForeground(null);
        }
        setBackgroundColor(ContextCompat.getColor(getContext(), theme.getBackgroundColor()));
        backgroundView.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getBgColorRes()));
    }
    
    
    /**
     * Hiding sets GONE and pauses but keeps the timer subscription alive. Returns its argument
     * unchanged.
     */
    public boolean setAdVisible(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
        if (isShow) {
            restart();
        } else {
            pause();
        }
        return isShow;
    }
    
    
    private void refreshAd() {
    }
    
    private void disposeTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }
    
    public int getInterval() {
        return adLoader.getRefreshInterval();
    }
    
    /**
     * The reset runs before the early return, so calling this while a timer is live still makes
     * the next tick refresh without waiting out the gap.
     */
    public void startTimer() {
        lastRefreshTime = 0;
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            return;
        }
        disposeTimer();
        int time = getInterval();
        Logger.e(adLoader.getTag(), "interval:" + time);
        // An initial delay of 0 delivers the first tick at once, then one every getInterval()
        // seconds; ticks are moved to the main thread, where paused and the view are read.
        Observable.interval(0, time, TimeUnit.SECONDS)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<Long>() {
                      @Override
                      public void onSubscribe(@NonNull Disposable d) {
                          timerDisposable = d;
                      }
                      
                      @Override
                      public void onNext(@NonNull Long aLong) {
                          Logger.e(adLoader.getTag(), "======================onNext=" + aLong);
                          // A paused view keeps receiving ticks but does nothing, and
                          // lastRefreshTime is left unchanged.
                          if (paused) {
                              return;
                          }
                          // Example: after startTimer sets lastRefreshTime to 0, any now() above
                          // 28 passes, so the first tick refreshes; later ticks refresh only once
                          // now() has moved more than 28 past the stored value.
                          if (ServerTime.getInstance().now() - lastRefreshTime > 28) {
                              refreshAd();
                              lastRefreshTime = ServerTime.getInstance().now();
                          }
                      }
                      
                      @Override
                      public void onError(@NonNull Throwable e) {
                      
                      }
                      
                      @Override
                      public void onComplete() {
                      
                      }
                  });
    }
    
    public void pause() {
        paused = true;
    }
    
    public void resume() {
        paused = false;
    }
    
    public void restart() {
        resume();
        startTimer();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the banner image registers this listener; the auto-track call still runs for
        // whatever view is passed in.
        if (v.getId() == R.id.iv_banner_ad) {
            Analytics.onEvent("ad_banner_click");
            if (clickListener != null) {
                clickListener.onAdClick(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing on detach stops ticks from reaching a view that is off screen; init runs only
        // from the constructors, so this loader is not recreated on a later attach.
        disposeTimer();
        adLoader.destroy();
    }
    
    public void setAdNativeClickListener(AdNativeClickListener listener) {
        this.clickListener = listener;
    }
}
