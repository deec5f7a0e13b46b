/*
 * A text view whose background is ShapeView's rounded shape. It holds the radius and orientation
 * state and passes every background call to the shared helper.
 */
package com.velnodex.base.view.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * description: 自定义圆角矩形的TextView; isEnabledPlus shows the disabled state faded
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
class ShapeTextView(
    override val mContext: Context,
    attrs: AttributeSet?
) :
    AppCompatTextView(mContext, attrs),
    ShapeView {
    /**
     * Declared above the init block, so these defaults are set first; initAttributes then fills
     * them from XML and they are not overwritten afterwards.
     */
    override var radius = 0F
    override var spOrientation = 0

    var isEnabledPlus: Boolean
        get() = isEnabled
        set(value) {
            isEnabled = value
            // Half opacity marks the disabled state; the getter just returns isEnabled.
            alpha = if (value) 1f else 0.5f
        }

    /**
     * Passes null attributes, so initAttributes returns at once and no shaped background is set
     * until one of the setters is called.
     */
    constructor(context: Context) : this(context, null)

    init {
        ShapeView.ShapeViewHelper.initAttributes(this, attrs)
    }

    override fun setNativeBackground(gradientDrawable: GradientDrawable) =
        setBackground(gradientDrawable)

    override fun setGradientColors(colors: IntArray, positions: FloatArray) =
        ShapeView.ShapeViewHelper.setGradientColors(this, colors, positions)

    override fun setGradientAngle(colors: IntArray, angle: Float) =
        ShapeView.ShapeViewHelper.setGradientAngle(this, colors, angle)

    override fun setBackground(resid: Int) =
        ShapeView.ShapeViewHelper.setBackground(this, resid)
}
