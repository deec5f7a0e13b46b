// Stand-in for the NiceVideoPlayer library's video view (not served by the registry). It decodes nothing: it keeps
// the play state (idle, preparing, playing, paused, completed...) and the play mode, and tells its controller.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements INiceVideoPlayer {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    public static final int MODE_TINY_WINDOW = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NiceVideoPlayerController controller;
    private String url;
    private int state = STATE_IDLE;
    private int mode = MODE_NORMAL;
    private long position;
    private long playingSince;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(NiceVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) controller.getParent()).removeView(controller);
        }
        controller.reset();
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    private void setState(int state) {
        if (this.state == STATE_PLAYING || this.state == STATE_BUFFERING_PLAYING) {
            position = getCurrentPosition();
        }
        this.state = state;
        playingSince = SystemClock.uptimeMillis();
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    private void setMode(int mode) {
        this.mode = mode;
        if (controller != null) {
            controller.onPlayModeChanged(mode);
        }
    }

    /**
     * This stub ignores the headers; the library passes them with the url to its media player.
     */
    @Override
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    /** Starts from idle: preparing, prepared, then playing (one main-loop turn each). */
    @Override
    public void start() {
        if (state != STATE_IDLE) {
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        if (url == null || url.isEmpty()) {
            setState(STATE_ERROR);
            return;
        }
        position = 0;
        setState(STATE_PREPARING);
        // Nothing is loaded: the state goes to prepared and then playing on the next main-loop
        // turn, where the library waits for its media player to prepare.
        handler.post(() -> {
            if (state == STATE_PREPARING) {
                setState(STATE_PREPARED);
                setState(STATE_PLAYING);
            }
        });
    }

    @Override
    public void pause() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSED);
        } else if (state == STATE_BUFFERING_PLAYING) {
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    /** Resumes a paused player; replays a completed or failed one. */
    @Override
    public void restart() {
        if (state == STATE_PAUSED) {
            setState(STATE_PLAYING);
        } else if (state == STATE_BUFFERING_PAUSED) {
            setState(STATE_BUFFERING_PLAYING);
        } else if (state == STATE_COMPLETED || state == STATE_ERROR) {
            // The library resets and reopens its media player here; this stub goes through
            // release(), which also resets the controller and sets the normal mode.
            release();
            start();
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        position = 0;
        setMode(MODE_NORMAL);
        if (controller != null) {
            controller.reset();
        }
        if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer() == this) {
            NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(null);
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public boolean isBufferingPlaying() {
        return state == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    @Override
    public boolean isBufferingPaused() {
        return state == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    @Override
    public boolean isNormal() {
        return mode == MODE_NORMAL;
    }

    @Override
    public boolean isTinyWindow() {
        return mode == MODE_TINY_WINDOW;
    }

    @Override
    public boolean isFullScreen() {
        return mode == MODE_FULL_SCREEN;
    }

    @Override
    public void enterFullScreen() {
        // Only the mode changes here; the library also turns to landscape and moves the player
        // into the activity's content view.
        if (mode != MODE_FULL_SCREEN) {
            setMode(MODE_FULL_SCREEN);
        }
    }

    @Override
    public boolean exitFullScreen() {
        if (mode == MODE_FULL_SCREEN) {
            setMode(MODE_NORMAL);
            return true;
        }
        return false;
    }

    @Override
    public void seekTo(long position) {
        this.position = position;
        playingSince = SystemClock.uptimeMillis();
    }

    /** Unknown: nothing is decoded. */
    @Override
    public long getDuration() {
        // Always 0 in this stub, like the buffer percentage below; the library asks its media
        // player for both.
        return 0;
    }

    /** Time spent playing since the start (or the last seek). */
    @Override
    public long getCurrentPosition() {
        if (state == STATE_PLAYING || state == STATE_BUFFERING_PLAYING) {
            return position + SystemClock.uptimeMillis() - playingSince;
        }
        return position;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }
}
