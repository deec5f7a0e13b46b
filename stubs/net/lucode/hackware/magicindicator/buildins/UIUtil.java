// Stand-in for the MagicIndicator library's UI utilities (not served by the registry): dip2px(context, dp) in pixels.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {
    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
