/*
 * Renders a centred text tab title for a MagicIndicator navigator, which calls onSelected and
 * onDeselected to switch it between two colours and between full and reduced size. Call both
 * colour setters before the first callback, since each colour starts at 0, a fully transparent
 * colour.
 */
package com.melronia.fsn.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 分类标签标题：选中时为选中颜色、原始大小，未选中时为普通颜色并缩小
 */
public class ScalePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Unselected titles shrink to 75 percent around the view's pivot, by default its centre;
     * scaling leaves the layout size unchanged, so tab widths do not shift.
     */
    private static final float MIN_SCALE = 0.75f;
    private int normalColor;
    private int selectedColor;

    public ScalePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts 10 dp of side padding to pixels by screen density, truncated toward zero, e.g.
        // 20 px on a density-2.0 screen.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }
}
