package com.jobview.base.ui.widget.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical container with a rounded background filled from colours set in code.
 */
public class ShapeView extends LinearLayout {

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** One colour fills the shape; several make a top-to-bottom gradient. */
    public void setBackground(int[] colors) {
        GradientDrawable drawable = colors.length == 1 ? new GradientDrawable() : new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        if (colors.length == 1) {
            drawable.setColor(colors[0]);
        }
        drawable.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackground(drawable);
    }
}
