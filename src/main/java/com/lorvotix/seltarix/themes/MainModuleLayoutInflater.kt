/*
 * Builds a fixed set of the app's custom views, plus radio buttons, from a layout tag name, and
 * colors each one for the current light or dark theme as it is created. createThemedView compares
 * the name with fully qualified class names and constructs the matching view from the given
 * context and attributes. It registers a ThemeAttachAdapter that wraps a lambda calling
 * applyThemeColor with whatever theme the adapter passes, then tints the view at once using
 * SeltarixThemeManager.getTheme(). The tinter is picked by runtime type: compound buttons first,
 * then text, image and plain views. Views that still have elevation get their outline shadow
 * colors set on API 28 and later. Nothing is kept between calls; each view carries its own
 * listener and captured color set.
 */
package com.lorvotix.seltarix.themes

import common.AudioOptionColorSet
import common.CompoundButtonTinter
import common.ColorResources
import common.ControlButtonColorSet
import common.ConnectionColorSet
import common.HandColorSet
import common.ImageViewTinter
import common.LanguageListColorSet
import common.LevelColorSet
import common.LevelViewTinter
import common.MicColorSet
import common.ShadowedThemeColorSet
import common.ShapedImageColorSet
import common.StreamMessageColorSet
import common.StreamTitleColorSet
import common.SubtitleCommandColorSet
import common.SubtitlesColorSet
import common.ThemableLayoutColorSet
import common.ThemeAttachAdapter
import common.ThemeColors
import common.TextViewTinter
import common.TwoStateColorSet
import common.ViewIds
import common.ViewTinter
import common.CompactButtonColorSet
import common.RadioColorSet

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.google.android.material.radiobutton.MaterialRadioButton
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import com.lorvotix.seltarix.core.ui.ShapedImageView
import com.lorvotix.seltarix.main.roles.captions.view.SubtitleCommandHolder
import com.lorvotix.seltarix.main.ui.LevelView
import com.lorvotix.seltarix.main.ui.TextViewVideoStreamTitle
import com.lorvotix.seltarix.main.ui.TwoStateImageView
import com.lorvotix.seltarix.main.ui.WidgetStreamMessage
import com.lorvotix.seltarix.main.ui.buttons.ButtonConnection
import com.lorvotix.seltarix.main.ui.buttons.ButtonDisableOutgoingVideo
import com.lorvotix.seltarix.main.ui.buttons.ButtonDisableVideo
import com.lorvotix.seltarix.main.ui.buttons.ButtonFullscreenMode
import com.lorvotix.seltarix.main.ui.buttons.ButtonHand
import com.lorvotix.seltarix.main.ui.buttons.ButtonMic
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles
import com.lorvotix.seltarix.main.ui.buttons.ButtonSwitchCamera
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.polls.WidgetPolls
import com.lorvotix.seltarix.main.ui.settings.WidgetSettings
import com.lorvotix.seltarix.main.ui.views.CompactButtonView
import com.lorvotix.seltarix.main.ui.views.LockableScrollView
import com.lorvotix.seltarix.subtitles.WidgetSubtitles
import com.lorvotix.seltarix.subtitles.WidgetThemableLayout

/**
 * Has no fields, so one instance can serve any number of inflations. Each call to createThemedView
 * works only from its arguments and the global theme read from SeltarixThemeManager.
 */
class MainModuleLayoutInflater {
    fun isThemed(view: View): Boolean {
        return false
    }

    // Creates the module's custom views by class name and applies the current theme's colors to them;
    // returns null for names this inflater does not handle.
    fun createThemedView(view: View?, name: String, context: Context, attrs: AttributeSet): View? {
        // This local, not the parameter of the same name, is what the branches assign and what the
        // method returns. It starts null and stays null when no branch matches, so a name such as
        // "android.widget.TextView" gives a null result.
        var view: View? = null
        // Each branch compares the tag name with Class.getName(), so only an exact fully qualified
        // match counts. "com.lorvotix.seltarix.main.ui.buttons.ButtonConnection" enters here,
        // while a bare "ButtonConnection" falls through every branch and yields null. The branches
        // exclude each other, so at most one view is built per call.
        if (name == ButtonConnection::class.java.name) {
            // The two-argument constructor receives the layout attributes. When the class passes
            // them on to View, values such as android:id and android:elevation are already set by
            // the time the id and elevation checks below run.
            val btnConnection = ButtonConnection(context, attrs)
            view = btnConnection
            // Typed as the ThemeColors interface so the same lambda and shadow code work in every
            // branch. The is ShadowedThemeColorSet test below decides at run time whether this set
            // also carries shadow colors.
            val colorSet: ThemeColors = ConnectionColorSet
            // The lambda captures the concrete view and its color set and forwards the theme it
            // receives to applyThemeColor. It never reads SeltarixThemeManager itself, so it
            // colors the view for exactly the theme the adapter hands over.
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(btnConnection, colorSet, theme) }
            // Registered before the first tint. A freshly constructed view is not attached, so
            // adding the listener causes no attach callback here, and the tint below is what the
            // view shows first. When and how often the lambda runs afterwards is up to
            // ThemeAttachAdapter.
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            // Read once per created view. This value drives both the immediate color and the light
            // or dark choice of shadow color further down, so the two always agree at creation.
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            // The when has no else branch, which compiles only because AppTheme has exactly Light
            // and Dark. Adding a case makes every such when in this file fail to compile until the
            // case is handled. Example: a Dark current theme picks colorSet.darkColor().
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            // CheckBox and RadioButton are tested first because both descend from Button and
            // TextView. Testing TextView first would send a compound button to the text tinter
            // instead of CompoundButtonTinter.
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else {
                // Any view here that is neither a CheckBox nor a RadioButton gets the text tint;
                // this chain has no ImageView or plain-view fallback. Later re-theming through
                // applyThemeColor chooses its tinter from the runtime type alone.
                TextViewTinter.applyColor(btnConnection, color)
            }
            // Android's View.toString() includes the resource entry name of the view's id when it
            // has one, so this matches any view whose id name contains that text. Its elevation is
            // forced to 0 before the shadow step, which then skips the view because that step
            // needs elevation above 0.
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            // Only a view still raised above its parent gets shadow colors, and only when the
            // color set is a ShadowedThemeColorSet. With a plain ThemeColors set, the platform's
            // default shadow colors stay in place.
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                // outlineSpotShadowColor and outlineAmbientShadowColor exist only from API 28. On
                // older devices this block is skipped and the view keeps default shadows, while
                // the tint above is still applied.
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    // The shadow getters go through ColorResources.getColor with the view's
                    // resources and its context's theme, whereas lightColor() and darkColor() go
                    // to the tinters as they are. Light picks lightShadowColor(); any other theme,
                    // which can only be Dark, picks darkShadowColor().
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    // Spot and ambient shadows get the same resolved color. They are set only here
                    // at creation and applyThemeColor never touches them. A later theme switch
                    // through the adapter therefore changes the tint but keeps the shadow of the
                    // theme that was current at creation.
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == WidgetLanguageList::class.java.name) {
            // Builds the language list with LanguageListColorSet and runs the full type chain:
            // compound buttons, then Button and TextView, then ImageView, then ViewTinter. For any
            // given view this chain lands on the same tinter as applyThemeColor, so the first tint
            // and later re-tints use one tinter.
            val widgetLanguageList = WidgetLanguageList(context, attrs)
            view = widgetLanguageList
            val colorSet: ThemeColors = LanguageListColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(widgetLanguageList, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is ImageView) {
                ImageViewTinter.applyColor(view as ImageView, color)
            } else {
                // ViewTinter receives any view that is none of the tested widget types; what it
                // colors is decided inside ViewTinter.
                ViewTinter.applyColor(view, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            // Example: a language list declared with android:elevation, whose color set is a
            // ShadowedThemeColorSet, on an API 30 device in Dark theme gets darkShadowColor()
            // resolved for both shadow kinds. The same layout on API 26 gets only the tint.
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == WidgetSettings::class.java.name) {
            // WidgetSettings uses AudioOptionColorSet, the same set WidgetPolls uses, so changing
            // that set's colors recolors both widgets. Apart from the set, this branch follows the
            // same steps as the language list branch.
            val widgetSettings = WidgetSettings(context, attrs)
            view = widgetSettings
            val colorSet: ThemeColors = AudioOptionColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(widgetSettings, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is ImageView) {
                ImageViewTinter.applyColor(view as ImageView, color)
            } else {
                ViewTinter.applyColor(view, color)
            }
            // The id-name test runs in every branch except LevelView, whatever the class. A
            // WidgetSettings whose id name contains that text would also lose its elevation and
            // with it any shadow coloring.
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == LevelView::class.java.name) {
            // LevelView is the only branch that themes conditionally and uses a dedicated tinter.
            // Only a view whose id equals ViewIds.inputLevelView gets a listener and a tint. Every
            // other LevelView is still returned, untinted and without a listener, rather than
            // null.
            val levelView = LevelView(context, attrs)
            view = levelView
            // The id comes from the android:id attribute read during construction. A LevelView
            // with no id, or a different one, fails this test. Because the check runs once here,
            // changing the id later does not add theming.
            if (view.id == ViewIds.inputLevelView) {
                val colorSet: ThemeColors = LevelColorSet
                // This callback makes the same light or dark choice as applyThemeColor but always
                // calls LevelViewTinter, a tinter applyThemeColor's type chain never reaches.
                // Example: the adapter passing Dark makes it call LevelViewTinter.applyColor with
                // LevelColorSet.darkColor().
                val callback: (SeltarixThemeManager.AppTheme) -> Unit = { theme ->
                    LevelViewTinter.applyColor(
                        levelView,
                        when (theme) {
                            SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                            SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
                        }
                    )
                }
                // Registered only inside the id check, so LevelViews with other ids get no
                // listener and never respond to the adapter.
                view.addOnAttachStateChangeListener(ThemeAttachAdapter(callback))
                // Read after the listener is added, as in the other branches. The immediate tint
                // uses the same light or dark choice as the callback.
                val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
                val color: Int = when (currentTheme) {
                    SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                    SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
                }
                // This branch has no elevation or shadow step, so a raised LevelView keeps the
                // platform's default shadow colors.
                LevelViewTinter.applyColor(levelView, color)
            }
        } else if (name == CompactButtonView::class.java.name) {
            // CompactButtonView uses CompactButtonColorSet and the full type chain, including the
            // ImageView and plain-view fallbacks.
            val compactButtonView = CompactButtonView(context, attrs)
            view = compactButtonView
            val colorSet: ThemeColors = CompactButtonColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(compactButtonView, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is ImageView) {
                ImageViewTinter.applyColor(view as ImageView, color)
            } else {
                ViewTinter.applyColor(view, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            // Example: a CompactButtonView with elevation 2dp in Light theme on API 29 gets
            // lightShadowColor() for both shadows, but only if CompactButtonColorSet is a
            // ShadowedThemeColorSet. With elevation 0 the whole block is skipped before the type
            // or API test is reached.
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == TwoStateImageView::class.java.name) {
            // From here through ShapedImageView, each chain ends with ImageViewTinter on the
            // concrete view, without an is-ImageView test. Any of these views that is not a
            // compound button, Button or TextView receives the image tint.
            val twoStateImageView = TwoStateImageView(context, attrs)
            view = twoStateImageView
            val colorSet: ThemeColors = TwoStateColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(twoStateImageView, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else {
                ImageViewTinter.applyColor(twoStateImageView, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == ButtonMic::class.java.name) {
            // ButtonMic gets MicColorSet. The listener, immediate tint and shadow steps are the
            // same as for TwoStateImageView.
            val buttonMic = ButtonMic(context, attrs)
            view = buttonMic
            val colorSet: ThemeColors = MicColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(buttonMic, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else {
                ImageViewTinter.applyColor(buttonMic, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == ButtonHand::class.java.name) {
            // ButtonHand gets HandColorSet and the same chain ending in the image tint.
            val buttonHand = ButtonHand(context, attrs)
            view = buttonHand
            val colorSet: ThemeColors = HandColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(buttonHand, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else {
                ImageViewTinter.applyColor(buttonHand, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == ButtonDisableOutgoingVideo::class.java.name) {
            // Six control buttons share ControlButtonColorSet: ButtonDisableOutgoingVideo,
            // ButtonDisableVideo, ButtonSwitchCamera, ButtonSubtitles, ButtonMute and
            // ButtonFullscreenMode. A change to that set recolors all of them together.
            val buttonDisableVideo = ButtonDisableOutgoingVideo(context, attrs)
            view = buttonDisableVideo
            val colorSet: ThemeColors = ControlButtonColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(buttonDisableVideo, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else {
                ImageViewTinter.applyColor(buttonDisableVideo, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            // Example: if ControlButtonColorSet is a ShadowedThemeColorSet and this button is
            // declared with elevation 4dp, then on API 28 in Light theme both shadows get the
            // resolved lightShadowColor(). On API 27, or with elevation 0, neither shadow color is
            // set.
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == ButtonDisableVideo::class.java.name) {
            // ButtonDisableVideo is a different class name from ButtonDisableOutgoingVideo. Both
            // exact names are checked, so each maps to its own constructor while sharing
            // ControlButtonColorSet.
            val buttonDisableVideo = ButtonDisableVideo(context, attrs)
            view = buttonDisableVideo
            val colorSet: ThemeColors = ControlButtonColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(buttonDisableVideo, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else {
                ImageViewTinter.applyColor(buttonDisableVideo, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == ButtonSwitchCamera::class.java.name) {
            // ButtonSwitchCamera runs the control-button steps: shared color set, attach listener,
            // immediate tint ending in ImageViewTinter, then the id-name and shadow checks.
            val buttonSwitchCamera = ButtonSwitchCamera(context, attrs)
            view = buttonSwitchCamera
            val colorSet: ThemeColors = ControlButtonColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(buttonSwitchCamera, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else {
                ImageViewTinter.applyColor(buttonSwitchCamera, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == ButtonSubtitles::class.java.name) {
            // ButtonSubtitles runs the same control-button steps with ControlButtonColorSet.
            val buttonSubtitles = ButtonSubtitles(context, attrs)
            view = buttonSubtitles
            val colorSet: ThemeColors = ControlButtonColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(buttonSubtitles, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else {
                ImageViewTinter.applyColor(buttonSubtitles, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == ButtonMute::class.java.name) {
            // ButtonMute runs the same control-button steps with ControlButtonColorSet.
            val buttonMute = ButtonMute(context, attrs)
            view = buttonMute
            val colorSet: ThemeColors = ControlButtonColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(buttonMute, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else {
                ImageViewTinter.applyColor(buttonMute, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == ButtonFullscreenMode::class.java.name) {
            // ButtonFullscreenMode is the last of the six branches sharing ControlButtonColorSet.
            val buttonFullscreenMode = ButtonFullscreenMode(context, attrs)
            view = buttonFullscreenMode
            val colorSet: ThemeColors = ControlButtonColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(buttonFullscreenMode, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else {
                ImageViewTinter.applyColor(buttonFullscreenMode, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == ShapedImageView::class.java.name) {
            // ShapedImageView uses ShapedImageColorSet. Like the two branches after it, this
            // branch folds the elevation, color-set and API checks into one condition, with the
            // same effect as the nested form used elsewhere.
            val shapedImageView = ShapedImageView(context, attrs)
            view = shapedImageView
            val colorSet: ThemeColors = ShapedImageColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(shapedImageView, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else {
                ImageViewTinter.applyColor(shapedImageView, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            // colorSet is a local val, so the is-test in this condition smart-casts it and the
            // shadow getters below are called on it directly. && evaluates left to right, so with
            // elevation 0 neither the type test nor the API level is checked.
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= 28) {
                val shadowColor: Int
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ColorResources.getColor(
                        view.resources,
                        colorSet.lightShadowColor(),
                        view.context.theme
                    )
                } else {
                    shadowColor = ColorResources.getColor(
                        view.resources,
                        colorSet.darkShadowColor(),
                        view.context.theme
                    )
                }
                view.outlineSpotShadowColor = shadowColor
                view.outlineAmbientShadowColor = shadowColor
            }
        } else if (name == TextViewVideoStreamTitle::class.java.name) {
            // The stream title and the two widgets after it end their chain with TextViewTinter on
            // the concrete view. The Button branch and the else make the same call, so every view
            // here that is not a compound button gets the text tint.
            val textViewVideoStreamTitle = TextViewVideoStreamTitle(context, attrs)
            view = textViewVideoStreamTitle
            val colorSet: ThemeColors = StreamTitleColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(textViewVideoStreamTitle, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(textViewVideoStreamTitle, color)
            } else {
                TextViewTinter.applyColor(textViewVideoStreamTitle, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= 28) {
                val shadowColor: Int
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ColorResources.getColor(
                        view.resources,
                        colorSet.lightShadowColor(),
                        view.context.theme
                    )
                } else {
                    shadowColor = ColorResources.getColor(
                        view.resources,
                        colorSet.darkShadowColor(),
                        view.context.theme
                    )
                }
                view.outlineSpotShadowColor = shadowColor
                view.outlineAmbientShadowColor = shadowColor
            }
        } else if (name == WidgetStreamMessage::class.java.name) {
            // WidgetStreamMessage gets StreamMessageColorSet with the same chain that ends in the
            // text tint.
            val widgetStreamMessage = WidgetStreamMessage(context, attrs)
            view = widgetStreamMessage
            val colorSet: ThemeColors = StreamMessageColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(widgetStreamMessage, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(widgetStreamMessage, color)
            } else {
                TextViewTinter.applyColor(widgetStreamMessage, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= 28) {
                val shadowColor: Int
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ColorResources.getColor(
                        view.resources,
                        colorSet.lightShadowColor(),
                        view.context.theme
                    )
                } else {
                    shadowColor = ColorResources.getColor(
                        view.resources,
                        colorSet.darkShadowColor(),
                        view.context.theme
                    )
                }
                view.outlineSpotShadowColor = shadowColor
                view.outlineAmbientShadowColor = shadowColor
            }
        } else if (name == WidgetSubtitles::class.java.name) {
            // WidgetSubtitles gets SubtitlesColorSet. LockableScrollView below uses that same set,
            // so both follow one pair of light and dark colors.
            val widgetSubtitles = WidgetSubtitles(context, attrs)
            view = widgetSubtitles
            val colorSet: ThemeColors = SubtitlesColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(widgetSubtitles, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(widgetSubtitles, color)
            } else {
                TextViewTinter.applyColor(widgetSubtitles, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == LockableScrollView::class.java.name) {
            // LockableScrollView takes SubtitlesColorSet through the full type chain. Its tinter
            // depends on its runtime type, and ViewTinter handles it if it is none of the tested
            // widget types.
            val lockableScrollView = LockableScrollView(context, attrs)
            view = lockableScrollView
            val colorSet: ThemeColors = SubtitlesColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(lockableScrollView, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is ImageView) {
                ImageViewTinter.applyColor(view as ImageView, color)
            } else {
                ViewTinter.applyColor(view, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == SubtitleCommandHolder::class.java.name) {
            // SubtitleCommandHolder gets SubtitleCommandColorSet and the full type chain.
            val subtitleCommandHolder = SubtitleCommandHolder(context, attrs)
            view = subtitleCommandHolder
            val colorSet: ThemeColors = SubtitleCommandColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(subtitleCommandHolder, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is ImageView) {
                ImageViewTinter.applyColor(view as ImageView, color)
            } else {
                ViewTinter.applyColor(view, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == WidgetThemableLayout::class.java.name) {
            // WidgetThemableLayout gets ThemableLayoutColorSet and the full type chain.
            val widgetThemableLayout = WidgetThemableLayout(context, attrs)
            view = widgetThemableLayout
            val colorSet: ThemeColors = ThemableLayoutColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(widgetThemableLayout, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is ImageView) {
                ImageViewTinter.applyColor(view as ImageView, color)
            } else {
                ViewTinter.applyColor(view, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == WidgetPolls::class.java.name) {
            // WidgetPolls reuses AudioOptionColorSet, the set WidgetSettings uses, so the two
            // share their light and dark colors.
            val widgetPolls = WidgetPolls(context, attrs)
            view = widgetPolls
            val colorSet: ThemeColors = AudioOptionColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(widgetPolls, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is RadioButton) {
                CompoundButtonTinter.applyColor(view as CompoundButton, color)
            } else if (view is Button) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is TextView) {
                TextViewTinter.applyColor(view as TextView, color)
            } else if (view is ImageView) {
                ImageViewTinter.applyColor(view as ImageView, color)
            } else {
                ViewTinter.applyColor(view, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        } else if (name == RadioButton::class.java.name) {
            // Matches only the exact name "android.widget.RadioButton" and builds a
            // MaterialRadioButton instead. That Material Components class is a RadioButton
            // subclass, so callers expecting a RadioButton still get one. It is colored with
            // RadioColorSet.
            val radioButton = MaterialRadioButton(context, attrs)
            view = radioButton
            val colorSet: ThemeColors = RadioColorSet
            val themable: (SeltarixThemeManager.AppTheme) -> Unit = { theme -> applyThemeColor(radioButton, colorSet, theme) }
            view.addOnAttachStateChangeListener(ThemeAttachAdapter(themable))
            val currentTheme: SeltarixThemeManager.AppTheme = SeltarixThemeManager.getTheme()
            val color: Int = when (currentTheme) {
                SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
                SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
            }
            // Both branches make the same CompoundButtonTinter call on the MaterialRadioButton, so
            // the result does not depend on the CheckBox test.
            if (view is CheckBox) {
                CompoundButtonTinter.applyColor(radioButton, color)
            } else {
                CompoundButtonTinter.applyColor(radioButton, color)
            }
            if (view.toString().contains("btnEnableIncomingVideo")) {
                view.elevation = 0f
            }
            if (view.elevation > 0 && colorSet is ShadowedThemeColorSet) {
                val shadowedColorSet = colorSet
                if (Build.VERSION.SDK_INT >= 28) {
                    val shadowColor: Int
                    shadowColor = if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.lightShadowColor(),
                            view.context.theme
                        )
                    } else {
                        ColorResources.getColor(
                            view.resources,
                            shadowedColorSet.darkShadowColor(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        }
        // Returns the single view built by the matching branch or the initial null. The view is
        // already tinted, except a LevelView whose id did not match.
        return view
    }

    // Re-applies the color of the given theme to a view when the app theme changes.
    private fun applyThemeColor(view: View, colorSet: ThemeColors, theme: SeltarixThemeManager.AppTheme) {
        // The theme comes from the listener callback, not from SeltarixThemeManager.getTheme().
        // The color therefore follows the value that was passed in.
        val color: Int = when (theme) {
            // The same exhaustive light or dark choice as at creation, driven by the argument.
            // Light takes colorSet.lightColor() and Dark takes colorSet.darkColor().
            SeltarixThemeManager.AppTheme.Light -> colorSet.lightColor()
            SeltarixThemeManager.AppTheme.Dark -> colorSet.darkColor()
        }
        // The type order matches createThemedView: compound buttons come before TextView, because
        // CheckBox and RadioButton are TextView subclasses and would otherwise take the text tint.
        if (view is CheckBox) {
            CompoundButtonTinter.applyColor(view, color)
        } else if (view is RadioButton) {
            CompoundButtonTinter.applyColor(view, color)
        } else if (view is TextView) {
            // There is no separate Button test here. A Button is a TextView and gets the same
            // TextViewTinter call the Button branches make at creation.
            TextViewTinter.applyColor(view, color)
        } else if (view is ImageView) {
            // A view from a branch whose chain ends in ImageViewTinter without a type test reaches
            // this call only if it really is an ImageView at run time.
            ImageViewTinter.applyColor(view, color)
        } else {
            // Only the tint is refreshed here; elevation and the shadow colors set at creation are
            // left as they were.
            ViewTinter.applyColor(view, color)
        }
    }
}
