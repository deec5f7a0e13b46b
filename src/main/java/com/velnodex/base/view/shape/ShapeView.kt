/*
 * Builds a rounded GradientDrawable from a view's radius, orientation and colours, and hands it
 * back through setNativeBackground. The implementing view holds the state, while ShapeViewHelper
 * builds every drawable and reads the XML attributes once, at construction. Each setter builds a
 * fresh drawable, so the latest call replaces the whole background.
 */
package com.velnodex.base.view.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.melronia.fsn.R

/**
 * A view with a rounded (radius) background filled with one colour or a gradient
 * (spOrientation 0: left to right, 1: top to bottom).
 */
interface ShapeView {
    val mContext: Context
    var radius: Float
    var spOrientation: Int

    fun setNativeBackground(gradientDrawable: GradientDrawable)

    fun setGradientColors(colors: IntArray, positions: FloatArray)

    fun setGradientAngle(colors: IntArray, angle: Float)

    fun setBackground(resid: Int)

    object ShapeViewHelper {

        // Two or more colours give a linear gradient along spOrientation (1 is top to bottom, any
        // other value left to right). One colour gives a solid fill. Null or an empty array gives
        // only the rounded corners, with no fill.
        private fun shape(view: ShapeView, colors: IntArray?): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.cornerRadius = view.radius
            if (colors != null && colors.size > 1) {
                drawable.orientation = if (view.spOrientation == 1) GradientDrawable.Orientation.TOP_BOTTOM
                else GradientDrawable.Orientation.LEFT_RIGHT
                drawable.colors = colors
            } else if (colors != null && colors.size == 1) {
                drawable.setColor(colors[0])
            }
            return drawable
        }

        /** One colour fills the shape; several make a gradient along spOrientation. */
        fun setBackground(view: ShapeView, colors: IntArray) {
            view.setNativeBackground(shape(view, colors))
        }

        /** A colour resource fills the shape. */
        fun setBackground(view: ShapeView, resid: Int) {
            // Resources.getColor with a theme argument needs API 23 or later. The single colour
            // then takes the array path as a solid fill.
            setBackground(view, intArrayOf(view.mContext.resources.getColor(resid, null)))
        }

        fun setGradientColors(view: ShapeView, colors: IntArray, positions: FloatArray) {
            val drawable = shape(view, colors)
            // Colour offsets exist only from API 29. Below that, positions are dropped and the
            // colours spread evenly.
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                drawable.setColors(colors, positions)
            }
            view.setNativeBackground(drawable)
        }

        /** A gradient at angle degrees (0 left to right, 90 bottom to top, ...). */
        fun setGradientAngle(view: ShapeView, colors: IntArray, angle: Float) {
            val drawable = shape(view, colors)
            // The angle is cut to whole degrees, folded into 0 to 359, then split into eight
            // 45-degree sectors, rounding down. For example, -90 becomes 270, sector 6, top to
            // bottom; 100 is sector 2, bottom to top; 44.9 is sector 0. This replaces the
            // orientation that shape() took from spOrientation.
            drawable.orientation = when (((angle.toInt() % 360) + 360) % 360 / 45) {
                1 -> GradientDrawable.Orientation.BL_TR
                2 -> GradientDrawable.Orientation.BOTTOM_TOP
                3 -> GradientDrawable.Orientation.BR_TL
                4 -> GradientDrawable.Orientation.RIGHT_LEFT
                5 -> GradientDrawable.Orientation.TR_BL
                6 -> GradientDrawable.Orientation.TOP_BOTTOM
                7 -> GradientDrawable.Orientation.TL_BR
                else -> GradientDrawable.Orientation.LEFT_RIGHT
            }
            view.setNativeBackground(drawable)
        }

        /** Reads shape_radius, shape_orientation and the colours (shape_solidColor, or shape_startColor and shape_endColor). */
        fun initAttributes(view: ShapeView, attrs: AttributeSet?) {
            if (attrs == null) return
            val a = view.mContext.obtainStyledAttributes(attrs, R.styleable.ShapeView)
            try {
                view.radius = a.getDimension(R.styleable.ShapeView_shape_radius, 0f)
                view.spOrientation = a.getInt(R.styleable.ShapeView_shape_orientation, 0)
                val colors = when {
                    // A start colour takes precedence over a solid colour. Without an end colour
                    // the end is 0, so the gradient fades to transparent.
                    a.hasValue(R.styleable.ShapeView_shape_startColor) -> intArrayOf(
                        a.getColor(R.styleable.ShapeView_shape_startColor, 0),
                        a.getColor(R.styleable.ShapeView_shape_endColor, 0)
                    )
                    a.hasValue(R.styleable.ShapeView_shape_solidColor) ->
                        intArrayOf(a.getColor(R.styleable.ShapeView_shape_solidColor, 0))
                    else -> null
                }
                // With no colour attribute, the XML background is left as it is, though radius and
                // orientation are still stored.
                if (colors != null) setBackground(view, colors)
            } finally {
                // Placed in finally so the typed array is released even when a read throws.
                a.recycle()
            }
        }
    }
}
