// Stand-in for the NiceVideoPlayer library's controller base (not served by the registry): the overlay a player
// tells about state (f) and mode (e) changes; k()/a() start/stop the once-a-second progress update l().
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    /** The player this controller drives. */
    protected c_2 b;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            l();
            handler.postDelayed(this, 1000);
        }
    };

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(c_2 niceVideoPlayer) {
        this.b = niceVideoPlayer;
    }

    public abstract void setImage(int resId);

    public abstract void setTitle(String title);

    public abstract void setLenght(long length);

    /** The play state changed. */
    protected abstract void f(int playState);

    /** The play mode changed. */
    protected abstract void e(int playMode);

    /** Back to the initial look. */
    protected abstract void g();

    protected abstract void i(long duration, int position);

    /** Updates the progress display. */
    protected abstract void l();

    protected abstract void b();

    protected abstract void c();

    protected abstract void d();

    protected abstract void h(int percent);

    protected abstract void j(int duration);

    /** Starts the progress updates. */
    protected void k() {
        a();
        handler.post(progress);
    }

    /** Stops the progress updates. */
    protected void a() {
        handler.removeCallbacks(progress);
    }
}
