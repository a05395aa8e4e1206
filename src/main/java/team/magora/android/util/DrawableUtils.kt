/*
 * Reads a theme colour and produces tinted drawables, in the same way as AndroidUtils.
 * getTintDrawableByThemeAttr resolves the attribute colour, then getTintDrawableByColor loads,
 * mutates, wraps and tints the drawable.
 */
package team.magora.android.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object DrawableUtils {
    fun getThemeColor(context: Context,
                      @AttrRes resourceId: Int): Int {
        val typedValue = TypedValue()
        // Single attribute requested, so the colour sits at index 0. It reads 0 if the attribute
        // is not set.
        val array = context
                .obtainStyledAttributes(typedValue.data, intArrayOf(resourceId))

        try {
            return array.getColor(0, 0)
        } finally {
            // Recycling in finally returns the TypedArray to the pool even when getColor throws.
            array.recycle()
        }
    }

    fun getTintDrawableByThemeAttr(context: Context,
                                   @DrawableRes drawableResId: Int,
                                   @AttrRes attrResId: Int): Drawable {
        return getTintDrawableByColor(context,
                drawableResId,
                getThemeColor(context, attrResId))
    }

    fun getTintDrawableByColor(context: Context,
                               @DrawableRes drawableResId: Int,
                               @ColorInt color: Int): Drawable {
        // ContextCompat.getDrawable returns a nullable result, and null becomes a
        // NullPointerException here. mutate() stops the tint from affecting other drawables that
        // share this resource's state.
        val drawable = (ContextCompat.getDrawable(context, drawableResId)
                ?: throw NullPointerException()).mutate()
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        // The tint is set on the wrapper, and the wrapper is what callers must use for the tint to
        // show.
        DrawableCompat.setTint(wrappedDrawable, color)

        return wrappedDrawable
    }
}
