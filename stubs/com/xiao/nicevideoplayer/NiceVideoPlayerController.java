// Stand-in for the NiceVideoPlayer library's controller base (not served by the registry): the overlay a player
// tells about state and mode changes; startUpdateProgressTimer()/cancelUpdateProgressTimer() start/stop the
// once-a-second progress update updateProgress().
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    /** The player this controller drives. */
    protected INiceVideoPlayer mNiceVideoPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        this.mNiceVideoPlayer = niceVideoPlayer;
    }

    public abstract void setImage(int resId);

    public abstract void setTitle(String title);

    public abstract void setLenght(long length);

    /** The play state changed. */
    protected abstract void onPlayStateChanged(int playState);

    /** The play mode changed. */
    protected abstract void onPlayModeChanged(int playMode);

    /** Back to the initial look. */
    protected abstract void reset();

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    /** Updates the progress display. */
    protected abstract void updateProgress();

    protected abstract void hideChangeBrightness();

    protected abstract void hideChangePosition();

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void showChangeVolume(int newVolumeProgress);

    /** Starts the progress updates. */
    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        handler.post(progress);
    }

    /** Stops the progress updates. */
    protected void cancelUpdateProgressTimer() {
        handler.removeCallbacks(progress);
    }
}
