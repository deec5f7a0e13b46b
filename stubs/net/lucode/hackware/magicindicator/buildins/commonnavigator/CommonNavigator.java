// Stand-in for the MagicIndicator library's navigator (not served by the registry): a scrolling row of the adapter's
// titles with the indicator drawn over it; the selected tab is scrolled into view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titles;
    private IPagerIndicator indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        content = new FrameLayout(context);
        titles = new LinearLayout(context);
        content.addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        titles.removeAllViews();
        if (indicator instanceof View) {
            content.removeView((View) indicator);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titles.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> onPageSelected(selected));
        onPageSelected(0);
    }

    public int getTitleCount() {
        return titles.getChildCount();
    }

    public View getTitleView(int index) {
        return titles.getChildAt(index);
    }

    public int getSelected() {
        return selected;
    }

    public void onPageSelected(int position) {
        selected = position;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            // Titles only get onSelected and onDeselected here; the library's onEnter and onLeave
            // scroll-progress calls are never made.
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        View view = titles.getChildAt(position);
        if (view != null) {
            if (indicator != null) {
                // Unlike MagicIndicator, whose indicator is fed every tab's position and tracks
                // page scroll offsets, this stub hands the indicator only the selected tab's
                // edges, so it moves without animation.
                indicator.onPageSelected(position, view.getLeft(), view.getRight());
            }
            scrollView.smoothScrollTo(Math.max(0, view.getLeft() - getWidth() / 2 + view.getWidth() / 2), 0);
        }
    }
}
