/*
 * Keeps one theme's integers by string key and applies them to objects through
 * android.util.Property setters. Each setter looks up its key, converts the integer into what the
 * property takes (boolean, ColorStateList, drawable, dot-size triple or divider decoration) and
 * sets it on the target.
 */
package com.lorvotix.seltarix.vvm.theme

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.Property
import android.util.StateSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ColorStateListInflaterCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.ui.libext.android.recycler.HorizontalDividerItemDecoration

class DynamicTheme {
    private val values = HashMap<String, Int>()

    fun setValue(key: String, res: Int) {
        values[key] = res
    }

    /**
     * Throws when the key was never set, since the map's null cannot be cast to Int, so
     * AppThemes.init must run before LIGHT or DARK is used.
     */
    private fun value(key: String): Int {
        return values[key] as Int
    }

    fun <T> setProperty(property: Property<T, Int>, obj: T, key: String) {
        property.set(obj, value(key))
    }

    fun <T> setBooleanProperty(property: Property<T, Boolean>, obj: T, key: String) {
        // Only a stored 1 gives true, and 0 or any other number gives false.
        property.set(obj, (value(key) == 1))
    }

    /**
     * Expects a finished ARGB color, because the number is wrapped as a single-color list rather
     * than looked up.
     */
    fun <T> setColorStateListProperty(property: Property<T, ColorStateList>, obj: T, key: String) {
        property.set(obj, ColorStateList.valueOf(value(key)))
    }

    /**
     * Expects a color resource id, which is inflated without a theme.
     */
    fun <T> setColorStateListProperty(property: Property<T, ColorStateList>, obj: T, key: String, context: Context) {
        property.set(
            obj,
            ColorStateListInflaterCompat.inflate(
                context.resources,
                value(key), null
            )
        )
    }

    /**
     * 0 selects the light selected icon and any other value the dark one, while the enabled icon
     * is tinted with accent in both branches.
     */
    fun <T> setMicDrawableProperty(property: Property<T, Drawable>, obj: T, key: String, context: Context) {
        val drawable = StateListDrawable()
        if (value(key) == 0) {
            drawable.addState(
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected),
                context.resources.getDrawable(R.drawable.ic_mic_selected_light, null)
            )
            // mutate() gives this drawable its own state, so setTint does not recolor other users
            // of the same resource.
            drawable.addState(
                intArrayOf(android.R.attr.state_enabled),
                context.resources.getDrawable(R.drawable.ic_mic_normal, null).mutate().apply { setTint(ContextCompat.getColor(context, R.color.accent)) })
        } else {
            drawable.addState(
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected),
                context.resources.getDrawable(R.drawable.ic_mic_selected_dark, null)
            )
            drawable.addState(
                intArrayOf(android.R.attr.state_enabled),
                context.resources.getDrawable(R.drawable.ic_mic_normal, null).mutate().apply { setTint(ContextCompat.getColor(context, R.color.accent)) })
        }
        // StateListDrawable uses the first matching entry, so the wildcard must stay last or it
        // would hide the enabled states. Disabled icons land here.
        drawable.addState(StateSet.WILD_CARD, context.resources.getDrawable(R.drawable.ic_mic_disabled, null).mutate().apply { setTint(ContextCompat.getColor(context, R.color.accent_a50)) })

        property.set(obj, drawable)
    }

    fun <T> setPageIndicatorDrawableProperty(property: Property<T, Triple<Int, Int, Int>>, obj: T, key: String, context: Context) {
        // 0 picks the light indicator drawables and any other value the dark ones. The triple
        // holds dot size in pixels, then the normal id, then the selected id.
        val (normal, selected) = if (value(key) == 0) {
            Pair(R.drawable.ci_indicator_normal_light, R.drawable.ci_indicator_selected_light)
        } else {
            Pair(R.drawable.ci_indicator_normal_dark, R.drawable.ci_indicator_selected_dark)
        }
        property.set(obj, Triple(context.resources.getDimensionPixelSize(R.dimen.ci_dot_size), normal, selected))
    }

    /**
     * Builds a new decoration on each call from the stored id plus the thickness and horizontal
     * margin in pixels.
     */
    fun <T> setHorizontalDividerProperty(property: Property<T, RecyclerView.ItemDecoration>, obj: T, key: String, context: Context) {
        val resources = context.resources
        property.set(
            obj, HorizontalDividerItemDecoration(
                context, value(key),
                resources.getDimensionPixelSize(R.dimen.divider_thickness),
                resources.getDimensionPixelSize(R.dimen.divider_margin_horizontal),
                HorizontalDividerItemDecoration.Side.BOTH
            )
        )
    }
}
