// Stand-in for the MagicIndicator library's navigator adapter (not served by the registry): a() tab count,
// b(context) the indicator, c(context, index) the title of a tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.content.Context;

public abstract class a_2 {
    public abstract int a();

    public abstract c_2 b(Context context);

    public abstract d_2 c(Context context, int index);
}
