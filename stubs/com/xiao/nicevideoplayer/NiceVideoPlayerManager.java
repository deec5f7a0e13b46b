// Stand-in for the NiceVideoPlayer library's player manager (not served by the registry): the one current player,
// suspended/resumed with the screen, and the app's global pause toggle (isNotPlaying(), togglePause()).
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
        if (current != null && (current.isPlaying() || current.isBufferingPlaying())) {
            current.pause();
        }
    }

    public void resumeNiceVideoPlayer() {
        if (current != null && (current.isPaused() || current.isBufferingPaused())) {
            current.restart();
        }
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** True when no video is playing. */
    public boolean isNotPlaying() {
        return current == null || !(current.isPlaying() || current.isBufferingPlaying());
    }

    /** Pauses the playing video, or resumes the paused one. */
    public void togglePause() {
        if (current == null) {
            return;
        }
        if (current.isPlaying() || current.isBufferingPlaying()) {
            current.pause();
        } else if (current.isPaused() || current.isBufferingPaused()) {
            current.restart();
        }
    }
}
