// Stand-in for the NiceVideoPlayer library's player interface (not served by the registry): the calls the app makes.
package com.xiao.nicevideoplayer;

import java.util.Map;

/**
 * What a controller may ask of its player; restart() resumes a paused player or replays a finished one,
 * setUp(url, headers) sets the source.
 */
public interface INiceVideoPlayer {
    boolean isPlaying();

    boolean isBufferingPlaying();

    boolean isPaused();

    boolean isBufferingPaused();

    boolean isIdle();

    boolean isNormal();

    boolean isTinyWindow();

    boolean isFullScreen();

    void enterFullScreen();

    boolean exitFullScreen();

    void restart();

    void start();

    void pause();

    void seekTo(long position);

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    void setUp(String url, Map<String, String> headers);
}
