// Stand-in for the NiceVideoPlayer library's clarity chooser dialog (not served by the registry).
package com.xiao.nicevideoplayer;

import android.app.Dialog;
import android.content.Context;

public class a_2 extends Dialog {
    public a_2(Context context) {
        super(context);
    }
}
