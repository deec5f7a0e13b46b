// Stand-in for the MagicIndicator library's navigator adapter (not served by the registry): getCount() tab count,
// getIndicator(context) the indicator, getTitleView(context, index) the title of a tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerIndicator getIndicator(Context context);

    public abstract IPagerTitleView getTitleView(Context context, int index);
}
