/*
 * An image view that clips itself to a circle or rounded rectangle through a ViewOutlineProvider
 * and can stroke a border along that shape. The constructor reads shape, corner radius and border
 * attributes, installs a ShapeOutline and turns on clipToOutline. onSizeChanged then feeds the
 * view's size into that outline, shrinking a circle to the shorter side. At runtime the outline
 * does the clipping and onDraw strokes the border; in the Layout Editor, draw clips with a Path
 * and also strokes the border.
 */
package com.lorvotix.seltarix.core.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatImageView
import com.lorvotix.seltarix.core.R
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.math.min

/**
 * An [android.widget.ImageView] that supports clipping/outlining the image to either a circle or rounded rect and also
 * optionally drawing a custom "stroke" which follows that outline.
 *
 * @see [ShapedImageView.Shape]
 */
@Suppress("unused")
@Instrumented
open class ShapedImageView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {
    /**
     * Simple names for the [Int]s used to track the clipping shape.
     */
    @IntDef(CIRCULAR, ROUNDED_RECT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Shape

    /**
     * Fixed at construction; it is CIRCULAR when no attributes are passed or the attribute is
     * absent.
     */
    @Shape
    val shape: Int
    /**
     * Null means no border is drawn; it is set only when civ_border_width is present.
     */
    private var borderPaint: Paint?
    private var borderWidth: Int

    /**
     * Sets the corner radius for [ROUNDED_RECT] views.
     */
    var cornerRadius: Int = 0
        set(value) {
            if (field == value) return
            field = value

            (outlineProvider as? ShapeOutline)?.let {
                // The radius is copied into the outline provider and invalidated so the clip
                // follows it; without a ShapeOutline, only the field changes.
                it.cornerRadius = value
                invalidateOutline()
            }
        }

    init {
        var t: TypedArray? = null
        if (attrs != null) {
            t = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ShapedImageView,
                0, 0
            )
        }
        borderWidth = 0
        borderPaint = null
        if (t != null) {
            if (t.hasValue(R.styleable.ShapedImageView_civ_border_width)) {
                // For a 6 px stroke, borderWidth is 3, so the border path sits 3 px inside each
                // edge and the stroke covers 0 to 6 px.
                val strokeSize =
                    t.getDimensionPixelSize(R.styleable.ShapedImageView_civ_border_width, 6)

                // The stroke is centred on the outline, so it is inset by half its width
                borderWidth = strokeSize / 2
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = strokeSize.toFloat()
                paint.color = t.getColor(R.styleable.ShapedImageView_civ_border_color, -0x1)
                borderPaint = paint
            }
            shape = t.getInt(R.styleable.ShapedImageView_civ_border_shape, CIRCULAR)
            // outlineProvider is not a ShapeOutline yet, so the setter only stores the value; it
            // is copied into the outline below.
            cornerRadius = t.getDimensionPixelSize(R.styleable.ShapedImageView_civ_border_corner_radius, 0)
            // Recycled after all reads; the TypedArray must not be used afterwards.
            t.recycle()
        } else {
            shape = CIRCULAR
        }

        // Replaces the default outline provider; its size stays 0 by 0 until onSizeChanged runs.
        outlineProvider = ShapeOutline().apply {
            shape = this@ShapedImageView.shape
            cornerRadius = this@ShapedImageView.cornerRadius
        }

        // Clipping to the outline is what shapes the image outside edit mode.
        clipToOutline = true
    }

    /**
     * Manual clipping to the path if the Layout Editor is being used.
     */
    override fun draw(canvas: Canvas) {
        if (isInEditMode) {
            val border = Path().apply {
                fillType = Path.FillType.EVEN_ODD
                when (shape) {
                    // The circle is centred, and its radius is half the width, so a 100x120 view
                    // gets radius 50 at (50,60) and loses its top and bottom.
                    CIRCULAR -> addCircle(
                        (measuredWidth / 2).toFloat(),
                        (measuredHeight / 2).toFloat(),
                        (measuredWidth / 2).toFloat(),
                        Path.Direction.CCW
                    )

                    ROUNDED_RECT -> addRoundRect(
                        0f, 0f,
                        measuredWidth.toFloat(), measuredHeight.toFloat(),
                        cornerRadius.toFloat(), cornerRadius.toFloat(),
                        Path.Direction.CCW
                    )
                }
            }

            canvas.clipPath(border)
        }

        // Draw ImageView contents within this clipping area
        super.draw(canvas)

        // Stroking after super.draw puts the border above the image.
        if (isInEditMode && borderPaint != null) {
            // Draw the border path, incrementing inward by the border width
            when (shape) {
                CIRCULAR -> canvas.drawOval(
                    borderWidth.toFloat(),
                    borderWidth.toFloat(),
                    (measuredWidth - borderWidth).toFloat(),
                    (measuredHeight - borderWidth).toFloat(),
                    borderPaint!!
                )

                ROUNDED_RECT -> canvas.drawRoundRect(
                    borderWidth.toFloat(), borderWidth.toFloat(),
                    (measuredWidth - borderWidth).toFloat(), (measuredHeight - borderWidth).toFloat(),
                    cornerRadius.toFloat(), cornerRadius.toFloat(),
                    borderPaint!!
                )
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw the border path, incrementing inward by the border width
        if (borderPaint != null) {
            when (shape) {
                CIRCULAR -> {
                    if (isInEditMode) {
                        canvas.drawOval(
                            borderWidth.toFloat(), borderWidth.toFloat(),
                            (measuredWidth - borderWidth).toFloat(), (measuredHeight - borderWidth).toFloat(),
                            borderPaint!!
                        )
                    } else {
                        // Uses the shorter side to match the outline built in onSizeChanged; a
                        // 100x80 view with borderWidth 3 gets an oval from (3,3) to (77,77).
                        val diameter = min(measuredWidth, measuredHeight)
                        canvas.drawOval(
                            borderWidth.toFloat(), borderWidth.toFloat(),
                            (diameter - borderWidth).toFloat(), (diameter - borderWidth).toFloat(),
                            borderPaint!!
                        )
                    }
                }

                ROUNDED_RECT -> {
                    if (isInEditMode) {
                        canvas.drawRoundRect(
                            borderWidth.toFloat(), borderWidth.toFloat(),
                            (measuredWidth - borderWidth).toFloat(), (measuredHeight - borderWidth).toFloat(),
                            cornerRadius.toFloat(), cornerRadius.toFloat(),
                            borderPaint!!
                        )
                    } else {
                        // The rounded border spans the whole view, inset by borderWidth on every
                        // side.
                        canvas.drawRoundRect(
                            borderWidth.toFloat(), borderWidth.toFloat(),
                            (measuredWidth - borderWidth).toFloat(), (measuredHeight - borderWidth).toFloat(),
                            cornerRadius.toFloat(), cornerRadius.toFloat(),
                            borderPaint!!
                        )
                    }
                }
            }
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(width, height, oldW, oldH)
        (outlineProvider as? ShapeOutline)?.also {
            // A circle on a non-square view is sized to the shorter side and anchored at the
            // top-left, so a 120x90 view gets a 90x90 oval from (0,0).
            if (it.shape == CIRCULAR && width != height) {
                val diameter = min(width, height)

                it.height = diameter
                it.width = diameter
            } else {
                // Rounded rectangles, and circles on square views, use the full size.
                it.width = width
                it.height = height
            }

            // Makes the view ask getOutline again with the new size.
            invalidateOutline()
        }
    }

    /**
     * Outline matching the clipping shape and the current size of the view.
     */
    class ShapeOutline : ViewOutlineProvider() {
        /**
         * These values are pushed from the owning view; width and height stay 0 until
         * onSizeChanged, which gives an empty outline.
         */
        var shape: Int = CIRCULAR
        var cornerRadius: Int = 0
        var width: Int = 0
        var height: Int = 0

        override fun getOutline(view: View, outline: Outline) {
            if (shape == CIRCULAR) {
                // Both shapes start at the view's origin; setRoundRect uses one radius for all
                // four corners.
                outline.setOval(0, 0, width, height)
            } else {
                outline.setRoundRect(0, 0, width, height, cornerRadius.toFloat())
            }
        }
    }

    companion object {
        /**
         * These are compared against the integer read from civ_border_shape.
         */
        const val CIRCULAR = 1
        const val ROUNDED_RECT = 2
    }
}
