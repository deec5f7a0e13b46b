// Stand-in for the NiceVideoPlayer library's clarity chooser dialog (not served by the registry).
package com.xiao.nicevideoplayer;

import android.app.Dialog;
import android.content.Context;

public class ChangeClarityDialog extends Dialog {
    public ChangeClarityDialog(Context context) {
        super(context);
    }
}
