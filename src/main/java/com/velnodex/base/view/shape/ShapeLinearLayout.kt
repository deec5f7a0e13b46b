/*
 * A linear layout whose rounded or gradient background is produced by ShapeView.ShapeViewHelper.
 * Construction applies the XML attributes through initAttributes, and later calls to the colour,
 * gradient or resource-id setters pass this view to the same helper. The ShapeView interface
 * requires radius and spOrientation, and both begin at zero.
 */
package com.velnodex.base.view.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * description: 自定义圆角矩形的LinearLayout
 */
@Suppress("unused", "MemberVisibilityCanBePrivate", "PrivatePropertyName")
class ShapeLinearLayout(
    override val mContext: Context,
    attrs: AttributeSet?
) :
    LinearLayout(mContext, attrs),
    ShapeView {
    override var radius = 0F
    override var spOrientation = 0

    /**
     * Declared below the property defaults so that values read from attrs are not replaced by
     * them; Kotlin initializes in source order.
     */
    init {
        initAttributes(attrs)
    }

    /**
     * The Drawable argument selects View.setBackground(Drawable) rather than the IntArray
     * overload.
     */
    override fun setNativeBackground(gradientDrawable: GradientDrawable) =
        setBackground(gradientDrawable)

    fun setBackground(colors: IntArray) =
        ShapeView.ShapeViewHelper.setBackground(this, colors)

    override fun setGradientColors(colors: IntArray, positions: FloatArray) =
        ShapeView.ShapeViewHelper.setGradientColors(this, colors, positions)

    override fun setGradientAngle(colors: IntArray, angle: Float) =
        ShapeView.ShapeViewHelper.setGradientAngle(this, colors, angle)

    fun initAttributes(attrs: AttributeSet?) =
        ShapeView.ShapeViewHelper.initAttributes(this, attrs)

    override fun setBackground(resid: Int) =
        ShapeView.ShapeViewHelper.setBackground(this, resid)

}
