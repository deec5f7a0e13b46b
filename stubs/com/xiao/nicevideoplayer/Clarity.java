// Stand-in for the NiceVideoPlayer library's clarity entry (not served by the registry): its video url.
package com.xiao.nicevideoplayer;

public class Clarity {
    public String videoUrl;
}
