// Stand-in for the ad networks' SDKs (no ad service here): plain placeholder ads. A banner is a coloured
// "广告" view; a reward video is a full-screen "激励视频" panel that counts down REWARD_SECONDS, then
// reports the reward; its close button reports the close (closing early earns nothing).
package com.adnet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlaceholderAds {
    public static final int REWARD_SECONDS = 5;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface LoadListener {
        void onLoaded(RewardVideo video);

        void onError(String message);
    }

    public interface RewardListener {
        void onReward();

        void onClose();
    }

    private PlaceholderAds() {
    }

    /** A placeholder banner. */
    public static View bannerView(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF5B8DEF);
        view.setMinHeight((int) (56 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    /** Loads a reward video for the position; the answer comes on the main thread. */
    public static void loadRewardVideo(Activity activity, String adCode, LoadListener listener) {
        HANDLER.post(() -> {
            if (activity.isFinishing()) {
                listener.onError("activity finishing");
            } else {
                listener.onLoaded(new RewardVideo());
            }
        });
    }

    public static final class RewardVideo {
        private Dialog dialog;
        private int left = REWARD_SECONDS;

        public void show(Activity activity, RewardListener listener) {
            FrameLayout root = new FrameLayout(activity);
            root.setBackgroundColor(0xFF222222);
            TextView title = new TextView(activity);
            title.setTextColor(Color.WHITE);
            title.setTextSize(24);
            title.setGravity(Gravity.CENTER);
            root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView close = new TextView(activity);
            close.setText("关闭");
            close.setTextColor(Color.WHITE);
            close.setPadding(40, 40, 40, 40);
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
            dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(root);
            dialog.setCancelable(false);
            Runnable tick = new Runnable() {
                @Override
                public void run() {
                    if (left > 0) {
                        title.setText("激励视频广告 " + left + "s");
                        left--;
                        HANDLER.postDelayed(this, 1000);
                    } else {
                        title.setText("奖励已发放");
                        listener.onReward();
                    }
                }
            };
            close.setOnClickListener(v -> {
                HANDLER.removeCallbacks(tick);
                dialog.dismiss();
                listener.onClose();
            });
            dialog.show();
            tick.run();
        }

        public void destroy() {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
    }
}
