/*
 * Subclasses ScrollView without adding behaviour; its one constructor passes the XML context and
 * attributes straight through.
 */
package com.melronia.fsn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 充值页面的滚动容器
 */
public class RecycleScrollView extends ScrollView {
    public RecycleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
