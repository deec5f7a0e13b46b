/*
 * Subclasses AppCompatTextView with only the two-argument constructor used when inflating from
 * layouts, adding no behaviour.
 */
package com.melronia.fsn.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 书架标题文字.
 */
public class SongTextView extends AppCompatTextView {
    public SongTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
