/*
 * Gives certain auth-screen views colors that follow the app theme. onCreateView builds views of
 * four classes chosen by full class name, and maybeApplyStyling styles an existing view chosen by
 * its id. Each branch picks a color set, registers an attach listener whose lambda recolors the
 * view for a given AppTheme, then applies the color for SeltarixThemeManager.getTheme() at once.
 * The lambda joins SeltarixThemeManager's listeners on attach and leaves on detach, so theme
 * changes reach a view only while it is in a window. Recoloring picks a tinter by widget type and,
 * from API 28, sets outline shadow colors on raised views.
 */
package com.lorvotix.seltarix.themes

import common.ArcViewColorSet
import common.AudioOptionColorSet
import common.CancelButtonColorSet
import common.ColorResources
import common.CompoundButtonTinter
import common.ImageViewTinter
import common.PickerColorSet
import common.PickerTinter
import common.R
import common.ShadowedThemeColorSet
import common.TextViewTinter
import common.ThemeAwareAttachListener
import common.ThemeColors
import common.ViewTinter

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.lorvotix.seltarix.authorization.ui.SeltarixCountryCodePicker
import com.lorvotix.seltarix.authorization.ui.ShapedFrameLayout
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

import io.github.florent37.shapeofview.shapes.ArcView

/**
 * Creates or styles selected views and keeps their colors in step with SeltarixThemeManager.
 * Every styled view is tinted once with the current theme and then again on each theme change it
 * receives while attached.
 */
class AuthModuleLayoutInflater {
    // Keeps the theme callback registered only while the view is attached to a window.
    class ThemeAttachListener(private val listener: (SeltarixThemeManager.AppTheme) -> Unit) : View.OnAttachStateChangeListener {
        /**
         * Called when the view enters a window; from then on the manager can call the lambda on
         * theme changes.
         */
        override fun onViewAttachedToWindow(v: View) {
            SeltarixThemeManager.addListener(listener)
        }

        /**
         * Removes the same lambda instance that attach added, so add and remove stay paired. After
         * detach the manager no longer holds the lambda or the view it captures.
         */
        override fun onViewDetachedFromWindow(v: View) {
            SeltarixThemeManager.removeListener(listener)
        }
    }

    /**
     * Styles only the view whose id is btn_cancel_name_selection and returns true for it; any
     * other view is left untouched and gets false, so the caller can tell whether it was handled.
     * Calling this twice on one view adds a second attach listener, and each theme change then
     * tints the view twice. A listener added to a view that is already attached is not called for
     * that attachment, so theme tracking starts at the next attach, while the immediate tint below
     * still applies.
     */
    fun maybeApplyStyling(view: View) = when {
        view.id == R.id.btn_cancel_name_selection -> {
            val colors: ThemeColors = CancelButtonColorSet
            // The lambda repeats the immediate styling below for whatever theme the manager
            // reports, so both copies must be changed together.
            view.addOnAttachStateChangeListener(ThemeAttachListener { theme ->
                val color = when (theme) {
                    // This when yields a value and has no else, so it must cover every AppTheme;
                    // adding a theme fails to compile here until a color is chosen for it.
                    SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
                    SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
                }
                when {
                    // The first matching branch wins, so the order matters. CheckBox and
                    // RadioButton are subclasses of Button, and Button is a subclass of TextView,
                    // so a CheckBox reaches CompoundButtonTinter rather than TextViewTinter. Views
                    // of none of these types fall through to ViewTinter.
                    view is android.widget.CheckBox -> CompoundButtonTinter.tint(view, color)
                    view is android.widget.RadioButton -> CompoundButtonTinter.tint(view, color)
                    view is android.widget.Button -> TextViewTinter.tint(view, color)
                    view is android.widget.TextView -> TextViewTinter.tint(view, color)
                    view is android.widget.ImageView -> ImageViewTinter.tint(view, color)
                    else -> ViewTinter.tint(view, color)
                }
                // Matches against the view's string form, which on Android can include its id
                // resource name. A match sets elevation to 0, and because this runs first, the
                // shadow step below is then skipped for that view.
                if (view.toString().contains("btnEnableIncomingVideo")) {
                    view.elevation = 0f
                }

                // Shadow colors apply only to raised views whose color set is a
                // ShadowedThemeColorSet, and only on API 28 or newer, where outlineSpotShadowColor
                // and outlineAmbientShadowColor exist. The smart cast gives access to the shadow
                // getters.
                if (view.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= 28) {
                    val shadow = when (theme) {
                        // Unlike the tint choice, any theme other than Light takes the dark
                        // shadow. The value is resolved through ColorResources with the view's
                        // resources and its context theme.
                        SeltarixThemeManager.AppTheme.Light -> ColorResources.getColor(view.resources, colors.lightShadowColor(), view.context.theme)
                        else -> ColorResources.getColor(view.resources, colors.darkShadowColor(), view.context.theme)
                    }
                    // Spot and ambient shadows get the same color.
                    view.outlineSpotShadowColor = shadow
                    view.outlineAmbientShadowColor = shadow
                }
            })
            // Tints the view when it is styled, so it shows the current theme's colors before any
            // attach or theme change.
            val theme = SeltarixThemeManager.getTheme()
            val color = when (theme) {
                SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
            }
            when {
                view is android.widget.CheckBox -> CompoundButtonTinter.tint(view, color)
                view is android.widget.RadioButton -> CompoundButtonTinter.tint(view, color)
                view is android.widget.Button -> TextViewTinter.tint(view, color)
                view is android.widget.TextView -> TextViewTinter.tint(view, color)
                view is android.widget.ImageView -> ImageViewTinter.tint(view, color)
                else -> ViewTinter.tint(view, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }

            if (view.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= 28) {
                // Uses the theme read from getTheme above, the same value that chose the tint
                // color.
                val shadow = when (theme) {
                    SeltarixThemeManager.AppTheme.Light -> ColorResources.getColor(view.resources, colors.lightShadowColor(), view.context.theme)
                    else -> ColorResources.getColor(view.resources, colors.darkShadowColor(), view.context.theme)
                }
                view.outlineSpotShadowColor = shadow
                view.outlineAmbientShadowColor = shadow
            }
            // Marks the view as handled by this method.
            true
        }
        else -> false
    }

    /**
     * Builds and styles a view when name is the fully qualified class name of one of four classes,
     * e.g. androidx.coordinatorlayout.widget.CoordinatorLayout; a short tag such as
     * CoordinatorLayout does not match. Any other name returns null, which leaves creation to the
     * caller. Each returned view is already tinted for the current theme and follows later changes
     * once attached.
     */
    fun onCreateView(view: View?, name: String, context: Context, attrs: AttributeSet): View? {
        return when {
            name == SeltarixCountryCodePicker::class.java.name -> {
                // Built with the given attrs, so XML attributes take effect before tinting.
                val picker = SeltarixCountryCodePicker(context, attrs)
                val colors: ThemeColors = PickerColorSet
                // Unlike the other branches, the picker is recolored only through PickerTinter,
                // with no type dispatch and no shadow step.
                val listener: (SeltarixThemeManager.AppTheme) -> Unit = { theme ->
                    val color = when (theme) {
                        SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
                        SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
                    }
                    PickerTinter.tint(picker, color)
                }
                // Registered through ThemeAwareAttachListener rather than one of the nested
                // listener classes.
                picker.addOnAttachStateChangeListener(ThemeAwareAttachListener(listener))
                val theme = SeltarixThemeManager.getTheme()
                val color = when (theme) {
                    SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
                    SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
                }
                PickerTinter.tint(picker, color)
                picker
            }
            name == ArcView::class.java.name -> {
                val arcView = ArcView(context, attrs)
                // The type here is inferred as ArcViewColorSet, not ThemeColors; the
                // ShadowedThemeColorSet check below still decides whether shadow colors apply.
                val colors = ArcViewColorSet
                arcView.addOnAttachStateChangeListener(ArcViewThemeListener  { theme ->
                    val color = when (theme) {
                        SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
                        SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
                    }
                    when {
                        arcView is android.widget.CheckBox -> CompoundButtonTinter.tint(arcView, color)
                        arcView is android.widget.RadioButton -> CompoundButtonTinter.tint(arcView, color)
                        arcView is android.widget.Button -> TextViewTinter.tint(arcView, color)
                        arcView is android.widget.TextView -> TextViewTinter.tint(arcView, color)
                        arcView is android.widget.ImageView -> ImageViewTinter.tint(arcView, color)
                        else -> ViewTinter.tint(arcView, color)
                    }
                    if (arcView.toString().contains("btnEnableIncomingVideo")) {
                        arcView.elevation = 0f
                    }

                    if (arcView.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= 28) {
                        val shadow = when (theme) {
                            SeltarixThemeManager.AppTheme.Light -> ColorResources.getColor(arcView.resources, colors.lightShadowColor(), arcView.context.theme)
                            else -> ColorResources.getColor(arcView.resources, colors.darkShadowColor(), arcView.context.theme)
                        }
                        arcView.outlineSpotShadowColor = shadow
                        arcView.outlineAmbientShadowColor = shadow
                    }
                })
                // Same immediate styling as in maybeApplyStyling, applied to the newly built
                // ArcView.
                val theme = SeltarixThemeManager.getTheme()
                val color = when (theme) {
                    SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
                    SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
                }
                when {
                    arcView is android.widget.CheckBox -> CompoundButtonTinter.tint(arcView, color)
                    arcView is android.widget.RadioButton -> CompoundButtonTinter.tint(arcView, color)
                    arcView is android.widget.Button -> TextViewTinter.tint(arcView, color)
                    arcView is android.widget.TextView -> TextViewTinter.tint(arcView, color)
                    arcView is android.widget.ImageView -> ImageViewTinter.tint(arcView, color)
                    else -> ViewTinter.tint(arcView, color)
                }
                if (arcView.toString().contains("btnEnableIncomingVideo")) {
                    arcView.elevation = 0f
                }

                if (arcView.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= 28) {
                    val shadow = when (theme) {
                        SeltarixThemeManager.AppTheme.Light -> ColorResources.getColor(arcView.resources, colors.lightShadowColor(), arcView.context.theme)
                        else -> ColorResources.getColor(arcView.resources, colors.darkShadowColor(), arcView.context.theme)
                    }
                    arcView.outlineSpotShadowColor = shadow
                    arcView.outlineAmbientShadowColor = shadow
                }
                // Returned already tinted; its attach listener takes over theme changes once the
                // view is attached.
                arcView
            }
            name == ShapedFrameLayout::class.java.name -> {
                // Declared as View, so the type checks below test its runtime class and the branch
                // returns a plain View.
                val shaped: View = ShapedFrameLayout(context, attrs)
                // The CoordinatorLayout branch uses the same AudioOptionColorSet, so changing that
                // set recolors both kinds of view.
                val colors: ThemeColors = AudioOptionColorSet
                shaped.addOnAttachStateChangeListener(ShapedFrameThemeListener { theme ->
                    val color = when (theme) {
                        SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
                        SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
                    }
                    when {
                        shaped is android.widget.CheckBox -> CompoundButtonTinter.tint(shaped, color)
                        shaped is android.widget.RadioButton -> CompoundButtonTinter.tint(shaped, color)
                        shaped is android.widget.Button -> TextViewTinter.tint(shaped, color)
                        shaped is android.widget.TextView -> TextViewTinter.tint(shaped, color)
                        shaped is android.widget.ImageView -> ImageViewTinter.tint(shaped, color)
                        else -> ViewTinter.tint(shaped, color)
                    }
                    if (shaped.toString().contains("btnEnableIncomingVideo")) {
                        shaped.elevation = 0f
                    }

                    if (shaped.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= 28) {
                        val shadow = when (theme) {
                            SeltarixThemeManager.AppTheme.Light -> ColorResources.getColor(shaped.resources, colors.lightShadowColor(), shaped.context.theme)
                            else -> ColorResources.getColor(shaped.resources, colors.darkShadowColor(), shaped.context.theme)
                        }
                        shaped.outlineSpotShadowColor = shadow
                        shaped.outlineAmbientShadowColor = shadow
                    }
                })
                // The immediate tint must match what the lambda above would produce for the same
                // theme.
                val theme = SeltarixThemeManager.getTheme()
                val color = when (theme) {
                    SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
                    SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
                }
                when {
                    shaped is android.widget.CheckBox -> CompoundButtonTinter.tint(shaped, color)
                    shaped is android.widget.RadioButton -> CompoundButtonTinter.tint(shaped, color)
                    shaped is android.widget.Button -> TextViewTinter.tint(shaped, color)
                    shaped is android.widget.TextView -> TextViewTinter.tint(shaped, color)
                    shaped is android.widget.ImageView -> ImageViewTinter.tint(shaped, color)
                    else -> ViewTinter.tint(shaped, color)
                }
                if (shaped.toString().contains("btnEnableIncomingVideo")) {
                    shaped.elevation = 0f
                }

                if (shaped.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= 28) {
                    val shadow = when (theme) {
                        SeltarixThemeManager.AppTheme.Light -> ColorResources.getColor(shaped.resources, colors.lightShadowColor(), shaped.context.theme)
                        else -> ColorResources.getColor(shaped.resources, colors.darkShadowColor(), shaped.context.theme)
                    }
                    shaped.outlineSpotShadowColor = shadow
                    shaped.outlineAmbientShadowColor = shadow
                }
                shaped
            }
            // Only this full class name matches; the layout is built from attrs and then styled
            // like the branches above.
            name == CoordinatorLayout::class.java.name -> {
                val coordinatorLayout = CoordinatorLayout(context, attrs)
                val colors: ThemeColors = AudioOptionColorSet
                coordinatorLayout.addOnAttachStateChangeListener(CoordinatorThemeListener  { theme ->
                    val color = when (theme) {
                        SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
                        SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
                    }
                    when {
                        // A CoordinatorLayout is a ViewGroup, not one of the widget types tested
                        // here, so in this chain only the ViewTinter branch is reached.
                        coordinatorLayout is android.widget.CheckBox -> CompoundButtonTinter.tint(coordinatorLayout, color)
                        coordinatorLayout is android.widget.RadioButton -> CompoundButtonTinter.tint(coordinatorLayout, color)
                        coordinatorLayout is android.widget.Button -> TextViewTinter.tint(coordinatorLayout, color)
                        coordinatorLayout is android.widget.TextView -> TextViewTinter.tint(coordinatorLayout, color)
                        coordinatorLayout is android.widget.ImageView -> ImageViewTinter.tint(coordinatorLayout, color)
                        else -> ViewTinter.tint(coordinatorLayout, color)
                    }
                    if (coordinatorLayout.toString().contains("btnEnableIncomingVideo")) {
                        coordinatorLayout.elevation = 0f
                    }

                    if (coordinatorLayout.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= 28) {
                        val shadow = when (theme) {
                            SeltarixThemeManager.AppTheme.Light -> ColorResources.getColor(coordinatorLayout.resources, colors.lightShadowColor(), coordinatorLayout.context.theme)
                            else -> ColorResources.getColor(coordinatorLayout.resources, colors.darkShadowColor(), coordinatorLayout.context.theme)
                        }
                        coordinatorLayout.outlineSpotShadowColor = shadow
                        coordinatorLayout.outlineAmbientShadowColor = shadow
                    }
                })
                // Tints the layout with the current theme before any attach.
                val theme = SeltarixThemeManager.getTheme()
                val color = when (theme) {
                    SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
                    SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
                }
                when {
                    coordinatorLayout is android.widget.CheckBox -> CompoundButtonTinter.tint(coordinatorLayout, color)
                    coordinatorLayout is android.widget.RadioButton -> CompoundButtonTinter.tint(coordinatorLayout, color)
                    coordinatorLayout is android.widget.Button -> TextViewTinter.tint(coordinatorLayout, color)
                    coordinatorLayout is android.widget.TextView -> TextViewTinter.tint(coordinatorLayout, color)
                    coordinatorLayout is android.widget.ImageView -> ImageViewTinter.tint(coordinatorLayout, color)
                    else -> ViewTinter.tint(coordinatorLayout, color)
                }
                if (coordinatorLayout.toString().contains("btnEnableIncomingVideo")) {
                    coordinatorLayout.elevation = 0f
                }

                if (coordinatorLayout.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= 28) {
                    val shadow = when (theme) {
                        SeltarixThemeManager.AppTheme.Light -> ColorResources.getColor(coordinatorLayout.resources, colors.lightShadowColor(), coordinatorLayout.context.theme)
                        else -> ColorResources.getColor(coordinatorLayout.resources, colors.darkShadowColor(), coordinatorLayout.context.theme)
                    }
                    coordinatorLayout.outlineSpotShadowColor = shadow
                    coordinatorLayout.outlineAmbientShadowColor = shadow
                }
                coordinatorLayout
            }
            else -> null
        }
    }

    /**
     * Same attach and detach pairing as ThemeAttachListener, used by the ArcView branch; the
     * lambda is registered only between attach and detach.
     */
    class ArcViewThemeListener(private val listener: (SeltarixThemeManager.AppTheme) -> Unit) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            SeltarixThemeManager.addListener(listener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            SeltarixThemeManager.removeListener(listener)
        }
    }

    /**
     * Same pairing again, used by the ShapedFrameLayout branch.
     */
    class ShapedFrameThemeListener(private val listener: (SeltarixThemeManager.AppTheme) -> Unit) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            SeltarixThemeManager.addListener(listener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            SeltarixThemeManager.removeListener(listener)
        }
    }

    /**
     * Same pairing again, used by the CoordinatorLayout branch; after detach the manager drops the
     * lambda and the layout it captures.
     */
    class CoordinatorThemeListener(private val listener: (SeltarixThemeManager.AppTheme) -> Unit) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            SeltarixThemeManager.addListener(listener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            SeltarixThemeManager.removeListener(listener)
        }
    }
}
