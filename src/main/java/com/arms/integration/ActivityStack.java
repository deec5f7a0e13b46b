package com.arms.integration;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.melronia.fsn.ui.dialog.SplashDialog;
import com.melronia.fsn.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the live activities, for the top one and leaving the app, and shows the splash ad when the
 * app comes back to the foreground.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();
    private Activity topActivity;
    /** When the top screen was stopped (the app went to the background); 0 while in the foreground. */
    private long backgroundSince;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return topActivity != null ? topActivity : activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every activity. */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 热启动: 在后台至少 front_splash_duration 秒后回到前台, 在最上面的界面上展示开屏广告
        if (backgroundSince > 0 && SystemClock.elapsedRealtime() - backgroundSince
                >= PreferenceHelper.getInstance().getInt("front_splash_duration") * 1000L) {
            new SplashDialog(activity).show();
        }
        backgroundSince = 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == topActivity) {
            backgroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (topActivity == activity) {
            // the top screen closed (the app was left, or the screen is rebuilt): a later start is no return
            topActivity = null;
            backgroundSince = 0;
        }
    }
}
