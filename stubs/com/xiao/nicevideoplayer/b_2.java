// Stand-in for the NiceVideoPlayer library's clarity entry (not served by the registry): a: the video url.
package com.xiao.nicevideoplayer;

public class b_2 {
    public String a;
}
