// Stand-in for the NiceVideoPlayer library's player interface (not served by the registry): the calls the app makes.
package com.xiao.nicevideoplayer;

import java.util.Map;

/**
 * What a controller may ask of its player: a() playing, o() buffering while playing, i() paused,
 * e() buffering while paused, g() idle, p() normal mode, h() tiny window, f() full screen,
 * n() enter full screen, b() exit full screen, d() resume or replay, l(url, headers) set the source.
 */
public interface c_2 {
    boolean a();

    boolean o();

    boolean i();

    boolean e();

    boolean g();

    boolean p();

    boolean h();

    boolean f();

    void n();

    boolean b();

    void d();

    void start();

    void pause();

    void seekTo(long position);

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    void l(String url, Map<String, String> headers);
}
