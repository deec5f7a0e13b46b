// Stand-in for the NiceVideoPlayer library's player manager (not served by the registry): the one current player,
// suspended/resumed with the screen, and the app's global pause toggle (d() paused?, k() toggle).
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();
    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return current;
    }

    /** Makes player the current one; another current player is released first. */
    public void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != null && current != player) {
            NiceVideoPlayer old = current;
            current = null;
            old.release();
        }
        current = player;
    }

    public void suspendNiceVideoPlayer() {
        if (current != null && (current.a() || current.o())) {
            current.pause();
        }
    }

    public void resumeNiceVideoPlayer() {
        if (current != null && (current.i() || current.e())) {
            current.d();
        }
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** True when no video is playing. */
    public boolean d() {
        return current == null || !(current.a() || current.o());
    }

    /** Pauses the playing video, or resumes the paused one. */
    public void k() {
        if (current == null) {
            return;
        }
        if (current.a() || current.o()) {
            current.pause();
        } else if (current.i() || current.e()) {
            current.d();
        }
    }
}
