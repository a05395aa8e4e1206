/*
 * Creates selected views during layout inflation so that they follow the app's light or dark
 * theme, and keeps them in step when that theme changes. onCreateView first offers each tag to the
 * text-view, main-module and auth-module inflaters. If none of them produces a view, toolbars,
 * constraint layouts and radio groups are built here. Any other tag goes to the delegate, and the
 * result is tinted afterwards if it is an EditText or a plain TextView. Each view themed here gets
 * the colors for the current theme at once. It also gets an attach-state listener that registers a
 * callback with SeltarixThemeManager while the view is attached, and that callback repeats the
 * same tint and shadow steps for each later theme.
 */
package com.lorvotix.seltarix.app

import shared.AccentColorSet
import shared.AudioOptionColorSet
import shared.EditTextColors
import shared.LayoutInflaterDelegate
import shared.RadioGroupColors
import shared.ShadowedThemeColorSet
import shared.ToolbarColors
import shared.ColorResources
import shared.tintTextView
import shared.tintView

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.appbar.MaterialToolbar
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import com.lorvotix.seltarix.themes.AuthModuleLayoutInflater
import com.lorvotix.seltarix.themes.MainModuleLayoutInflater
import com.lorvotix.seltarix.themes.TextViewLayoutInflater

/**
 * Installed as a LayoutInflater.Factory2. Returning null from either onCreateView hands creation
 * of that tag back to the LayoutInflater's own mechanism. delegate builds the views for tags that
 * this class does not construct itself.
 */
class AppThemableLayoutInflater(
    private val delegate: LayoutInflaterDelegate
): LayoutInflater.Factory2 {

    /**
     * The three module inflaters live as long as this factory and are consulted twice. Before any
     * view is built, they may create a themed view from the tag. After the delegate builds a view,
     * they decide whether that view is already handled and must skip the tinting done here.
     */
    private val mainModuleLayoutInflater = MainModuleLayoutInflater()
    private val authModuleLayoutInflater = AuthModuleLayoutInflater()
    private val textViewLayoutInflater = TextViewLayoutInflater()

    /**
     * This is the Factory entry point without a parent. Because it passes null as the parent, the
     * check in the four-argument overload makes it always return null, so tags inflated through it
     * are never themed here.
     */
    override fun onCreateView(
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        return onCreateView(null, name, context, attrs)
    }

    /**
     * Returns a themed view, a view built by the delegate, or null. For example, a
     * com.google.android.material.appbar.MaterialToolbar tag inside a layout reaches the toolbar
     * branch only when all three module inflaters have returned null for it first.
     */
    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        // Views with no parent, such as the root of a layout inflated without a container, are
        // neither created nor themed here. For them LayoutInflater falls back to its default
        // creation.
        if (parent == null) {
            return null
        }

        // The first inflater to return a non-null view wins. So the order text, main, auth decides
        // which one handles a tag that more than one of them supports.
        val themableView = textViewLayoutInflater.createThemedView(parent, name, context, attrs)
        if (themableView != null) {
            return themableView
        }

        // Reached only when the text-view inflater returned null for this tag.
        val createdView = mainModuleLayoutInflater.createThemedView(parent, name, context, attrs)
        if (createdView != null) {
            return createdView
        }

        // Reached only when both earlier inflaters declined the tag.
        val createdThemedView = authModuleLayoutInflater.createThemedView(parent, name, context, attrs)
        if (createdThemedView != null) {
            return createdThemedView
        }

        // The tag is compared with the fully qualified class name, so only tags that spell out the
        // full MaterialToolbar path take this branch.
        val view = if (name == MaterialToolbar::class.java.name) {
            val toolbar = MaterialToolbar(context, attrs)
            // ToolbarColors is used directly as the color set. In the apply blocks below,
            // lightColor(), darkColor() and the shadow color getters are called on it.
            val toolbarColors = ToolbarColors
            // This callback is registered with SeltarixThemeManager only while the toolbar is
            // attached and is removed on detach. Theme changes that happen while the toolbar is
            // detached are therefore not delivered through it. The block after the listener covers
            // the theme that is current at inflation.
            toolbar.addOnAttachStateChangeListener(MaterialToolbarThemeListener { appTheme ->
                toolbarColors.apply {
                    when (appTheme) {
                        SeltarixThemeManager.AppTheme.Light -> { toolbar.tintView(lightColor()) }
                        SeltarixThemeManager.AppTheme.Dark -> { toolbar.tintView(darkColor()) }
                    }
                    // The incoming video toggle is always drawn flat
                    if (toolbar.toString().contains("btnEnableIncomingVideo")) {
                        toolbar.elevation = 0f
                    }
                    // The is-check smart-casts the color set so that its shadow colors can be
                    // read. Color sets that are not a ShadowedThemeColorSet get tinting only.
                    if (toolbarColors is ShadowedThemeColorSet) {
                        // This check runs after the flattening step just above. A view whose
                        // elevation was just set to 0 therefore gets no shadow colors, and neither
                        // does a view that was already at 0.
                        if (toolbar.elevation > 0f) {
                            // outlineAmbientShadowColor and outlineSpotShadowColor exist only from
                            // API 28. Below that, the shadow keeps its default color while the
                            // tint is still applied.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                val shadowColor = when (appTheme) {
                                    SeltarixThemeManager.AppTheme.Light -> {
                                        ColorResources.resolveColor(
                                            toolbar.resources,
                                            toolbarColors.lightShadowColor(),
                                            toolbar.context.theme
                                        )
                                    }

                                    SeltarixThemeManager.AppTheme.Dark -> {
                                        ColorResources.resolveColor(
                                            toolbar.resources,
                                            toolbarColors.darkShadowColor(),
                                            toolbar.context.theme
                                        )
                                    }
                                }
                                // Both shadow components get the same resolved color. Example: a
                                // toolbar with 4dp elevation on API 30 in the Dark theme is tinted
                                // with darkColor(), and both outline shadow colors become
                                // darkShadowColor() resolved against the toolbar's own context
                                // theme.
                                toolbar.outlineAmbientShadowColor = shadowColor
                                toolbar.outlineSpotShadowColor = shadowColor
                            }
                        }
                    }
                }
            })
            // Reads the theme once at inflation and runs the same tint, flatten and shadow steps
            // as the callback. This is needed because the callback is not registered until the
            // toolbar attaches to a window.
            val appThemeNow = SeltarixThemeManager.getTheme()
            toolbarColors.apply {
                when (appThemeNow) {
                    SeltarixThemeManager.AppTheme.Light -> { toolbar.tintView(lightColor()) }
                    SeltarixThemeManager.AppTheme.Dark -> { toolbar.tintView(darkColor()) }
                }
                // Here the check runs on the freshly inflated view, before it is attached, using
                // the same toString() match as the callback.
                if (toolbar.toString().contains("btnEnableIncomingVideo")) {
                    toolbar.elevation = 0f
                }
                // The same elevation and API 28 rules as the callback apply, but the shadow color
                // is chosen from the theme read at inflation.
                if (toolbarColors is ShadowedThemeColorSet) {
                    if (toolbar.elevation > 0f) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val shadowColor = when (appThemeNow) {
                                SeltarixThemeManager.AppTheme.Light -> {
                                    ColorResources.resolveColor(
                                        toolbar.resources,
                                        toolbarColors.lightShadowColor(),
                                        toolbar.context.theme
                                    )
                                }

                                SeltarixThemeManager.AppTheme.Dark -> {
                                    ColorResources.resolveColor(
                                        toolbar.resources,
                                        toolbarColors.darkShadowColor(),
                                        toolbar.context.theme
                                    )
                                }
                            }
                            toolbar.outlineAmbientShadowColor = shadowColor
                            toolbar.outlineSpotShadowColor = shadowColor
                        }
                    }
                }
            }
            // The toolbar becomes the value of view and is returned by the final return of the
            // method.
            toolbar
        } else {
            // Every ConstraintLayout tag, matched by fully qualified name and not already claimed
            // by a module inflater, is themed with the AudioOptionColorSet colors, whatever screen
            // the layout belongs to.
            if (name == ConstraintLayout::class.java.name) {
                val constrainLayout = ConstraintLayout(context, attrs)
                // The color set comes from the colors property, so it is read once per inflated
                // layout and captured by the callback below.
                val constrainLayoutColors = AudioOptionColorSet.colors
                // Follows the same attach, tint, flatten and shadow sequence as the toolbar
                // branch, with tintView applied to the layout itself.
                constrainLayout.addOnAttachStateChangeListener(ConstraintLayoutThemeListener { appTheme ->
                    constrainLayoutColors.apply {
                        when (appTheme) {
                            SeltarixThemeManager.AppTheme.Light -> { constrainLayout.tintView(lightColor()) }
                            SeltarixThemeManager.AppTheme.Dark -> { constrainLayout.tintView(darkColor()) }
                        }
                        if (constrainLayout.toString().contains("btnEnableIncomingVideo")) {
                            constrainLayout.elevation = 0f
                        }
                        if (constrainLayoutColors is ShadowedThemeColorSet) {
                            if (constrainLayout.elevation > 0f) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    val shadowColor = when (appTheme) {
                                        SeltarixThemeManager.AppTheme.Light -> {
                                            ColorResources.resolveColor(
                                                constrainLayout.resources,
                                                constrainLayoutColors.lightShadowColor(),
                                                constrainLayout.context.theme
                                            )
                                        }

                                        SeltarixThemeManager.AppTheme.Dark -> {
                                            ColorResources.resolveColor(
                                                constrainLayout.resources,
                                                constrainLayoutColors.darkShadowColor(),
                                                constrainLayout.context.theme
                                            )
                                        }
                                    }
                                    constrainLayout.outlineAmbientShadowColor = shadowColor
                                    constrainLayout.outlineSpotShadowColor = shadowColor
                                }
                            }
                        }
                    }
                })
                // Applies the theme current at inflation, mirroring the callback, because nothing
                // is registered before the layout attaches.
                val appThemeNow = SeltarixThemeManager.getTheme()

                constrainLayoutColors.apply {
                    when (appThemeNow) {
                        SeltarixThemeManager.AppTheme.Light -> { constrainLayout.tintView(lightColor()) }
                        SeltarixThemeManager.AppTheme.Dark -> { constrainLayout.tintView(darkColor()) }
                    }
                    if (constrainLayout.toString().contains("btnEnableIncomingVideo")) {
                        constrainLayout.elevation = 0f
                    }
                    if (constrainLayoutColors is ShadowedThemeColorSet) {
                        if (constrainLayout.elevation > 0f) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                val shadowColor = when (appThemeNow) {
                                    SeltarixThemeManager.AppTheme.Light -> {
                                        ColorResources.resolveColor(
                                            constrainLayout.resources,
                                            constrainLayoutColors.lightShadowColor(),
                                            constrainLayout.context.theme
                                        )
                                    }

                                    SeltarixThemeManager.AppTheme.Dark -> {
                                        ColorResources.resolveColor(
                                            constrainLayout.resources,
                                            constrainLayoutColors.darkShadowColor(),
                                            constrainLayout.context.theme
                                        )
                                    }
                                }
                                constrainLayout.outlineAmbientShadowColor = shadowColor
                                constrainLayout.outlineSpotShadowColor = shadowColor
                            }
                        }
                    }
                }

                constrainLayout
            } else if (name == "RadioGroup") {
                // Matches the short tag name "RadioGroup" as written for framework widgets in XML.
                // A tag written as android.widget.RadioGroup does not match here and goes to the
                // delegate instead.
                val radioGroup = RadioGroup(context, attrs)
                // RadioGroupColors is used directly as the color set, in the same way as
                // ToolbarColors.
                val radioGroupColors = RadioGroupColors
                // The callback tints the group with RadioGroupColors and follows the same
                // elevation and API 28 shadow rules as the toolbar.
                radioGroup.addOnAttachStateChangeListener(RadioGroupThemeListener { appTheme ->
                    radioGroupColors.apply {
                        when (appTheme) {
                            SeltarixThemeManager.AppTheme.Light -> { radioGroup.tintView(lightColor()) }
                            SeltarixThemeManager.AppTheme.Dark -> { radioGroup.tintView(darkColor()) }
                        }
                        if (radioGroup.toString().contains("btnEnableIncomingVideo")) {
                            radioGroup.elevation = 0f
                        }
                        if (radioGroupColors is ShadowedThemeColorSet) {
                            if (radioGroup.elevation > 0f) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    val shadowColor = when (appTheme) {
                                        SeltarixThemeManager.AppTheme.Light -> {
                                            ColorResources.resolveColor(
                                                radioGroup.resources,
                                                radioGroupColors.lightShadowColor(),
                                                radioGroup.context.theme
                                            )
                                        }

                                        SeltarixThemeManager.AppTheme.Dark -> {
                                            ColorResources.resolveColor(
                                                radioGroup.resources,
                                                radioGroupColors.darkShadowColor(),
                                                radioGroup.context.theme
                                            )
                                        }
                                    }
                                    radioGroup.outlineAmbientShadowColor = shadowColor
                                    radioGroup.outlineSpotShadowColor = shadowColor
                                }
                            }
                        }
                    }
                })

                // Applies the current theme at inflation, as in the other branches, before the
                // listener's callback exists.
                val appThemeNow = SeltarixThemeManager.getTheme()

                radioGroupColors.apply {
                    when (appThemeNow) {
                        SeltarixThemeManager.AppTheme.Light -> { radioGroup.tintView(lightColor()) }
                        SeltarixThemeManager.AppTheme.Dark -> { radioGroup.tintView(darkColor()) }
                    }
                    if (radioGroup.toString().contains("btnEnableIncomingVideo")) {
                        radioGroup.elevation = 0f
                    }
                    if (radioGroupColors is ShadowedThemeColorSet) {
                        if (radioGroup.elevation > 0f) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                val shadowColor = when (appThemeNow) {
                                    SeltarixThemeManager.AppTheme.Light -> {
                                        ColorResources.resolveColor(
                                            radioGroup.resources,
                                            radioGroupColors.lightShadowColor(),
                                            radioGroup.context.theme
                                        )
                                    }

                                    SeltarixThemeManager.AppTheme.Dark -> {
                                        ColorResources.resolveColor(
                                            radioGroup.resources,
                                            radioGroupColors.darkShadowColor(),
                                            radioGroup.context.theme
                                        )
                                    }
                                }
                                radioGroup.outlineAmbientShadowColor = shadowColor
                                radioGroup.outlineSpotShadowColor = shadowColor
                            }
                        }
                    }
                }

                radioGroup
            } else {
                // Every other tag is built by the delegate. A null result means that neither this
                // factory nor the delegate made the view, and null is passed back to
                // LayoutInflater.
                val view = delegate.createView(parent, name, context, attrs)
                if (view == null) {
                    return null
                } else {
                    // maybeApplyStyling runs first and may style the view itself. The view is
                    // returned with none of the EditText or TextView theming below if that call
                    // returns true, if isThemed or acceptsView returns true, or if the view has
                    // the tv_progress_title id. Because these checks run in order, an earlier true
                    // claims the view before the later ones are asked.
                    if (authModuleLayoutInflater.maybeApplyStyling(view)) {
                        return view
                    } else if (mainModuleLayoutInflater.isThemed(view)) return view
                    else if (textViewLayoutInflater.acceptsView(view)) return view

                    else if (view.id == R.id.tv_progress_title) return view

                    else if (view is EditText) {
                        // The EditText test comes before the TextView test because EditText is a
                        // TextView subclass and would otherwise receive the accent colors. Edit
                        // texts use EditTextColors.colors with tintTextView instead of tintView.
                        val editTextColors = EditTextColors.colors
                        // The callback is registered only while the view is attached, and
                        // reapplies the tint and shadow rules on each theme it receives.
                        view.addOnAttachStateChangeListener(EditTextThemeListener { appTheme ->
                            editTextColors.apply {
                                when (appTheme) {
                                    SeltarixThemeManager.AppTheme.Light -> { view.tintTextView(lightColor()) }
                                    SeltarixThemeManager.AppTheme.Dark -> { view.tintTextView(darkColor()) }
                                }
                                if (view.toString().contains("btnEnableIncomingVideo")) {
                                    view.elevation = 0f
                                }
                                if (editTextColors is ShadowedThemeColorSet) {
                                    if (view.elevation > 0f) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                            val shadowColor = when (appTheme) {
                                                SeltarixThemeManager.AppTheme.Light -> {
                                                    ColorResources.resolveColor(
                                                        view.resources,
                                                        editTextColors.lightShadowColor(),
                                                        view.context.theme
                                                    )
                                                }

                                                SeltarixThemeManager.AppTheme.Dark -> {
                                                    ColorResources.resolveColor(
                                                        view.resources,
                                                        editTextColors.darkShadowColor(),
                                                        view.context.theme
                                                    )
                                                }
                                            }
                                            view.outlineAmbientShadowColor = shadowColor
                                            view.outlineSpotShadowColor = shadowColor
                                        }
                                    }
                                }
                            }
                        })
                        // Applies the theme current at inflation with the same steps as the
                        // callback.
                        val appThemeNow = SeltarixThemeManager.getTheme()
                        editTextColors.apply {
                            when (appThemeNow) {
                                SeltarixThemeManager.AppTheme.Light -> { view.tintTextView(lightColor()) }
                                SeltarixThemeManager.AppTheme.Dark -> { view.tintTextView(darkColor()) }
                            }
                            if (view.toString().contains("btnEnableIncomingVideo")) {
                                view.elevation = 0f
                            }
                            if (editTextColors is ShadowedThemeColorSet) {
                                if (view.elevation > 0f) {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        val shadowColor = when (appThemeNow) {
                                            SeltarixThemeManager.AppTheme.Light -> {
                                                ColorResources.resolveColor(
                                                    view.resources,
                                                    editTextColors.lightShadowColor(),
                                                    view.context.theme
                                                )
                                            }

                                            SeltarixThemeManager.AppTheme.Dark -> {
                                                ColorResources.resolveColor(
                                                    view.resources,
                                                    editTextColors.darkShadowColor(),
                                                    view.context.theme
                                                )
                                            }
                                        }
                                        view.outlineAmbientShadowColor = shadowColor
                                        view.outlineSpotShadowColor = shadowColor
                                    }
                                }
                            }
                        }
                    } else if (view is TextView) {
                        // Button is also a TextView subclass. This empty branch returns buttons
                        // without any tint or listener.
                        if (view is Button) {
                        } else {
                            // A TextView whose tag equals the non_themable string resource is
                            // skipped. An untagged view has a null tag, which is not equal to that
                            // string, so it is themed.
                            if (view.tag != view.resources.getString(R.string.non_themable)) {
                                // Plain text views take the accent color set and tint it through
                                // tintTextView.
                                val textViewColors =
                                    AccentColorSet.colors
                                // The callback is registered only while the view is attached, and
                                // repeats the accent tint, flatten and shadow steps for each theme
                                // it receives.
                                view.addOnAttachStateChangeListener(TextViewThemeListener { appTheme ->
                                    textViewColors.apply {
                                        when (appTheme) {
                                            SeltarixThemeManager.AppTheme.Light -> {
                                                view.tintTextView(
                                                    lightColor()
                                                )
                                            }

                                            SeltarixThemeManager.AppTheme.Dark -> {
                                                view.tintTextView(
                                                    darkColor()
                                                )
                                            }
                                        }
                                        if (view.toString().contains("btnEnableIncomingVideo")) {
                                            view.elevation = 0f
                                        }
                                        if (textViewColors is ShadowedThemeColorSet) {
                                            if (view.elevation > 0f) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                                    val shadowColor = when (appTheme) {
                                                        SeltarixThemeManager.AppTheme.Light -> {
                                                            ColorResources.resolveColor(
                                                                view.resources,
                                                                textViewColors.lightShadowColor(),
                                                                view.context.theme
                                                            )
                                                        }

                                                        SeltarixThemeManager.AppTheme.Dark -> {
                                                            ColorResources.resolveColor(
                                                                view.resources,
                                                                textViewColors.darkShadowColor(),
                                                                view.context.theme
                                                            )
                                                        }
                                                    }
                                                    view.outlineAmbientShadowColor = shadowColor
                                                    view.outlineSpotShadowColor = shadowColor
                                                }
                                            }
                                        }
                                    }
                                })
                                // Applies the theme current at inflation, since the callback does
                                // not exist before attachment.
                                val appThemeNow = SeltarixThemeManager.getTheme()
                                textViewColors.apply {
                                    when (appThemeNow) {
                                        SeltarixThemeManager.AppTheme.Light -> {
                                            view.tintTextView(
                                                lightColor()
                                            )
                                        }

                                        SeltarixThemeManager.AppTheme.Dark -> {
                                            view.tintTextView(
                                                darkColor()
                                            )
                                        }
                                    }
                                    if (view.toString().contains("btnEnableIncomingVideo")) {
                                        view.elevation = 0f
                                    }
                                    if (textViewColors is ShadowedThemeColorSet) {
                                        if (view.elevation > 0f) {

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                                val shadowColor = when (appThemeNow) {
                                                    SeltarixThemeManager.AppTheme.Light -> {
                                                        ColorResources.resolveColor(
                                                            view.resources,
                                                            textViewColors.lightShadowColor(),
                                                            view.context.theme
                                                        )
                                                    }

                                                    SeltarixThemeManager.AppTheme.Dark -> {
                                                        ColorResources.resolveColor(
                                                            view.resources,
                                                            textViewColors.darkShadowColor(),
                                                            view.context.theme
                                                        )
                                                    }
                                                }
                                                view.outlineAmbientShadowColor = shadowColor
                                                view.outlineSpotShadowColor = shadowColor
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Every non-null view built by the delegate is returned here, whether it was
                    // themed or not.
                    return view
                }
            }
        }
        // Only the toolbar, ConstraintLayout and RadioGroup branches reach this return, because
        // the delegate branch always returns earlier.
        return view
    }


}
