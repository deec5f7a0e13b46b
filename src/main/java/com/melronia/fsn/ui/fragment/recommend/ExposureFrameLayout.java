/*
 * Reports an exposure for exposureKey through ExposureManager.INSTANCE once the view has stayed
 * attached to a window for 1.5 seconds. The RxJava timer's Disposable is captured in onSubscribe
 * and disposed on detach, so a view detached sooner reports nothing.
 */
package com.melronia.fsn.ui.fragment.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 附着到窗口1.5秒后上报曝光
 */
public class ExposureFrameLayout extends FrameLayout implements Observer<Long> {
    Disposable timerDisposable;
    /**
     * Read when the timer fires, not when it starts, so whatever value it holds at that moment is
     * what gets reported.
     */
    public String exposureKey;

    public ExposureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onNext(Long aLong) {
        ExposureManager.INSTANCE.report(exposureKey);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observable.timer emits on RxJava's computation scheduler by default, so onNext, and with
        // it the report call, runs off the main thread.
        Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }


    @Override
    public void onSubscribe(Disposable d) {
        // This Disposable is the one that onDetachedFromWindow disposes; each attach replaces it
        // with the new timer's.
        timerDisposable = d;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
