/*
 * Defines a set of android.util.Property objects, each of which pushes one themeable value into a
 * window, view, preference, adapter or indicator: a colour, resource id, drawable, tint, system
 * bar icon mode, item decoration or indicator config. Theme code can drive them through the
 * generic Property set/get pair without knowing the target type. Only setting is meaningful. Every
 * getter except BACKGROUND_COLOR returns a constant 0, false or null instead of reading the
 * current value, so anything that animates these properties must be given explicit start values.
 */
package com.lorvotix.seltarix.vvm.theme

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Property
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.ui.adapter.LanguageAdapter
import com.lorvotix.seltarix.ui.libext.android.recycler.HorizontalDividerItemDecoration
import com.lorvotix.seltarix.ui.widget.DecibelLevelView
import com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.ThemablePreference
import com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.ThemableSwitchPreference

import me.relex.circleindicator.CircleIndicator3
import me.relex.circleindicator.Config

import team.magora.android.ScrimSystemUiFrameLayout
import team.magora.android.util.WindowUtils

@Suppress("DEPRECATION")
object UiProperty {

    @JvmStatic
    val BACKGROUND_COLOR = object : Property<View, Int>(Int::class.java, "backgroundColor") {
        // The colour is unwrapped with !!, so passing a null Int throws a NullPointerException
        // instead of clearing the background.
        override fun set(view: View, color: Int?) {
            view.setBackgroundColor(color!!)
        }

        // Reads the colour back only when the background is a ColorDrawable. A null background or
        // any other drawable type, such as a gradient or shape, makes the `is` check fail and
        // yields 0.
        override fun get(view: View): Int = view.background.let { background ->
            return if (background is ColorDrawable) background.color else 0
        }
    }

    @JvmStatic
    val BACKGROUND_RESOURCE = object : Property<View, Int>(Int::class.java, "backgroundResource") {
        // Replaces the whole background drawable with the resource, not only its colour.
        override fun set(view: View, backgroundRes: Int) {
            view.setBackgroundResource(backgroundRes)
        }

        override fun get(view: View): Int = 0
    }

    @JvmStatic
    val BACKGROUND_DRAWABLE_RESOURCE =
        object : Property<Window, Int>(Int::class.java, "backgroundDrawableResource") {
            // Sets the window's own background rather than a view's, so it also shows behind
            // content that does not fill the window.
            override fun set(window: Window, backgroundRes: Int) {
                window.setBackgroundDrawableResource(backgroundRes)
            }

            override fun get(window: Window): Int = 0
        }

    @JvmStatic
    val IMAGE_RESOURCE = object : Property<ImageView, Int>(Int::class.java, "imageResource") {
        override fun set(view: ImageView, drawableRes: Int) {
            view.setImageResource(drawableRes)
        }

        override fun get(view: ImageView): Int = 0
    }

    @JvmStatic
    val IMAGE_DRAWABLE = object : Property<ImageView, Drawable>(Drawable::class.java, "imageDrawable") {
        // Because get returns null, this property cannot report which drawable is currently shown.
        override fun set(view: ImageView, drawable: Drawable) {
            view.setImageDrawable(drawable)
        }

        override fun get(view: ImageView): Drawable? = null
    }

    @JvmStatic
    val TINT_LIST = object : Property<ImageView, ColorStateList>(ColorStateList::class.java, "tintList") {
        // Sets the image tint only. The view's background tint is left unchanged.
        override fun set(view: ImageView, tintList: ColorStateList) {
            view.imageTintList = tintList
        }

        override fun get(view: ImageView): ColorStateList? = null
    }

    @JvmStatic
    val STATUS_BAR_ICONS_THEME = object : Property<Window, Boolean>(Boolean::class.java, "statusBarIconsTheme") {
        // True requests dark status bar icons, for use over a light bar. The flag is handed to
        // WindowUtils, which decides how to apply it on the window.
        override fun set(window: Window, useDarkIcons: Boolean) {
            WindowUtils.setStatusBarTheme(window, useDarkIcons)
        }

        override fun get(window: Window): Boolean = false
    }

    @JvmStatic
    val STATUS_BAR_SCRIM_THEME = object : Property<ScrimSystemUiFrameLayout, Boolean>(
            Boolean::class.java,
            "statusBarScrimTheme"
        ) {
            // Puts the dark-icon flag on the scrim layout instead of on the window, for screens
            // whose status bar area is drawn by that layout.
            override fun set(view: ScrimSystemUiFrameLayout, useDarkIcons: Boolean) {
                view.setStatusBarIconsShouldBeDark(useDarkIcons)
            }

            override fun get(view: ScrimSystemUiFrameLayout): Boolean = false
        }

    @JvmStatic
    val NAVIGATION_BAR_ICONS_THEME = object : Property<Window, Boolean>(Boolean::class.java, "navigationBarIconsTheme") {
        override fun set(window: Window, useDarkIcons: Boolean) {
            WindowUtils.setNavBarTheme(window, useDarkIcons)
        }

        override fun get(window: Window): Boolean = false
    }

    @JvmStatic
    val NAVIGATION_BAR_COLOR = object : Property<Window, Int>(Int::class.java, "navigationBarColor") {
        // Goes through WindowUtils rather than calling Window directly, with the colour as a
        // packed ARGB Int.
        override fun set(window: Window, color: Int) {
            WindowUtils.setNavigationBarColor(window, color)
        }

        override fun get(window: Window): Int = 0
    }
    @JvmStatic
    val TEXT_COLOR = object : Property<TextView, Int>(Int::class.java, "textColor") {
        override fun set(textView: TextView, color: Int) {
            // A single Int colour replaces every state colour. Use TEXT_COLOR_LIST to keep
            // separate colours for states such as pressed or disabled.
            textView.setTextColor(color)
        }

        override fun get(view: TextView): Int = 0
    }
    @JvmStatic
    val SWITCH_PREF_TEXT_COLOR = object :
        Property<ThemableSwitchPreference, Int>(Int::class.java, "switchPrefTextColor") {
        // Preferences are not Views, so the colour goes through the preference's own setTextColor.
        override fun set(pref: ThemableSwitchPreference, color: Int) {
            pref.setTextColor(color)
        }

        override fun get(view: ThemableSwitchPreference): Int = 0
    }
    @JvmStatic
    val PREF_TEXT_COLOR = object :
        Property<ThemablePreference, Int>(Int::class.java, "prefTextColor") {
        override fun set(pref: ThemablePreference, color: Int) {
            pref.setTextColor(color)
        }

        override fun get(view: ThemablePreference): Int = 0
    }
    @JvmStatic
    val TEXT_COLOR_LIST = object : Property<TextView, ColorStateList>(ColorStateList::class.java, "textColorList") {
        override fun set(view: TextView, colors: ColorStateList) {
            // Applies the whole state list, so per-state text colours survive a theme change.
            view.setTextColor(colors)
        }

        override fun get(view: TextView): ColorStateList? = null
    }
    @JvmStatic
    val LANG_LIST_TEXT_COLOR = object : Property<LanguageAdapter, Int>(Int::class.java, "langListTextColor") {
        override fun set(view: LanguageAdapter, color: Int) {
            // The target is the adapter, not a row view, so the adapter's setTextColor is the only
            // place the colour is handed over. Its getter returns null even though the value type
            // is Int.
            view.setTextColor(color)
        }

        override fun get(view: LanguageAdapter): Int? = null
    }
    @JvmStatic
    val TEXT_HINT_COLOR = object : Property<TextView, Int>(Int::class.java, "textHintColor") {
        override fun set(textView: TextView, color: Int) {
            // Changes only the hint colour. The text colour stays as it was.
            textView.setHintTextColor(color)
        }

        override fun get(view: TextView): Int = 0
    }

    @JvmStatic
    val ACTIVE_GRAIN_COLOR = object : Property<DecibelLevelView, Int>(
            Int::class.java,
            "activeGrainColor"
        ) {
            // Active and inactive grain colours are separate properties, so a theme change must
            // set both to recolour the whole level view.
            override fun set(view: DecibelLevelView, color: Int) {
                view.setActiveGrainColor(color)
            }

            override fun get(view: DecibelLevelView): Int = 0
        }

    @JvmStatic
    val INACTIVE_GRAIN_COLOR = object : Property<DecibelLevelView, Int>(
            Int::class.java,
            "inactiveGrainColor"
        ) {
            override fun set(view: DecibelLevelView, color: Int) {
                view.setInactiveGrainColor(color)
            }

            override fun get(view: DecibelLevelView): Int = 0
        }

    @JvmStatic
    val ITEM_DECORATION = object : Property<RecyclerView, RecyclerView.ItemDecoration>(
        RecyclerView.ItemDecoration::class.java,
        "recyclerViewItemDecoration"
    ) {

        // Removes only the first HorizontalDividerItemDecoration it finds. Breaking right after
        // removal also stops the loop before it can use indexes that shifted when the item was
        // removed.
        private fun RecyclerView.removeCurrentDecoration() {
            val count = itemDecorationCount
            for (pos in (0 until count)) {
                val dec = getItemDecorationAt(pos)
                if (dec is HorizontalDividerItemDecoration) {
                    removeItemDecoration(dec)
                    break
                }
            }
        }

        // Removing before adding keeps repeated theme switches from stacking dividers. Only
        // decorations of the divider class are replaced, so a decoration of any other type passed
        // here is added alongside the ones set earlier.
        override fun set(recyclerView: RecyclerView, newDecoration: RecyclerView.ItemDecoration) {
            recyclerView.removeCurrentDecoration()
            recyclerView.addItemDecoration(newDecoration)
        }

        override fun get(recyclerView: RecyclerView?): RecyclerView.ItemDecoration? = null
    }

    /**
     * The unchecked cast is needed because a class literal cannot carry Triple's type arguments.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    val INIT_CONFIG = object :
        Property<CircleIndicator3, Triple<Int, Int, Int>>(
            Triple::class.java as Class<Triple<Int, Int, Int>>,
            "init_config"
        ) {
        // The first element sets width, height and margin together, the second is the unselected
        // dot drawable and the third the selected one. For example, Triple(8, a, b) gives dots 8
        // wide and 8 tall with margin 8, drawn with b when selected and a otherwise.
        override fun set(
            indicator: CircleIndicator3,
            params: Triple<Int, Int, Int>
        ) = indicator.initialize(
            Config.Builder().width(params.first).height(params.first).margin(params.first)
                .animator(R.animator.ci_change).drawable(params.third)
                .drawableUnselected(params.second).build()
        )

        override fun get(indicator: CircleIndicator3?): Triple<Int, Int, Int>? = null
    }
}
