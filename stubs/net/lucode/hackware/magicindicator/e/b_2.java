// Stand-in for the MagicIndicator library's UI utilities (not served by the registry): a(context, dp) in pixels.
package net.lucode.hackware.magicindicator.e;

import android.content.Context;

public class b_2 {
    public static int a(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
