/*
 * Reads colour values from theme attributes and produces tinted drawables.
 * getTintDrawableByThemeAttr resolves an attribute to a colour with getThemeColor and passes it to
 * getTintDrawableByColor. That method loads the drawable, mutates and wraps it, then applies the
 * tint.
 */
package team.magora.android.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat

object AndroidUtils {
    fun getThemeColor(context: Context, @AttrRes resourceId: Int): Int {
        val typedValue = TypedValue()
        // The TypedArray holds one entry, for the single requested attribute, so it is read at
        // index 0 below.
        val array = context.obtainStyledAttributes(typedValue.data, intArrayOf(resourceId))

        try {
            // Returns the default 0 when the attribute is not set in the theme.
            return array.getColor(0, 0)
        } finally {
            // Recycled in finally so the TypedArray goes back to the pool even if getColor throws.
            array.recycle()
        }
    }

    /**
     * Here theme is a style resource id, resolved against the context's Theme instead of the
     * context's default styled attributes.
     */
    fun getThemeColor(context: Context, theme: Int, @AttrRes resourceId: Int): Int {
        val array = context
                .theme
                .obtainStyledAttributes(theme, intArrayOf(resourceId))

        try {
            return array.getColor(0, 0)
        } finally {
            array.recycle()
        }
    }

    fun getDrawable(context: Context, @DrawableRes resourceId: Int): Drawable {
        // Passing the theme lets theme attributes referenced inside the drawable resolve. An
        // unknown id throws Resources.NotFoundException.
        return context.resources.getDrawable(resourceId, context.theme)
    }

    fun getTintDrawableByColor(context: Context,
                               @DrawableRes drawableResId: Int,
                               @ColorInt color: Int): Drawable {
        var drawable = getDrawable(context, drawableResId)
        // Mutating before tinting keeps the tint from leaking into other drawables loaded from the
        // same resource, which share constant state.
        drawable = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(drawable, color)

        return drawable
    }

    fun getTintDrawableByThemeAttr(context: Context,
                                   @DrawableRes drawableResId: Int,
                                   @AttrRes attrResId: Int): Drawable {
        return getTintDrawableByColor(context,
                drawableResId,
                getThemeColor(context, attrResId))
    }
}
