/*
 * Provides a full-screen settings panel that fills a list with preference switches, an optional
 * app-mode chooser, an optional audience QR code and a version line. The constructor inflates the
 * layout, wires the toolbar buttons and picks which switches to offer from styled attributes.
 * Callers set the public callbacks, the role, the token and the visibility flags, then call
 * populate once. populate queues the list building on a main-thread coroutine. Each switch writes
 * default shared preferences, reports the new value through its callback and may log an analytics
 * event.
 */
package com.lorvotix.seltarix.main.ui.settings

import app.core.Analytics as AnalyticsSettings
import androidx.appcompat.widget.AppCompatTextView as AppTextView
import app.core.ElevationCapable
import app.core.QrCodeGenerator
import androidx.appcompat.widget.SwitchCompat as SettingsSwitch
import app.core.TextViewStyler
import com.lorvotix.seltarix.themes.ThemeAttachListener
import app.core.ThemeManager as ThemeState
import app.core.StyleKeys as ThemedViewType
import app.core.ViewStyler
import app.core.dp

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.edit
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.plusAssign

import com.seltarix.seltarix.R
import com.lorvotix.seltarix.analytics.Analytics
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import com.lorvotix.seltarix.core.views.QrCodeView
import com.lorvotix.seltarix.datastore.models.UserRole

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import kotlin.math.roundToInt

@Suppress("LeakingThis")
class WidgetSettings(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Switch, header and section-title text size, applied in sp units.
     */
    private val textSize = 20f
    /**
     * Default shared preferences, opened on first use; NONE locking relies on every access
     * happening on the main thread.
     */
    private val prefs by lazy(LazyThreadSafetyMode.NONE) { PreferenceManager.getDefaultSharedPreferences(context) }
    private val horizontalPadding = 24.dp
    private val itemHeight = 56.dp
    private val scope = MainScope()
    /**
     * These four show flags are fixed in the constructor from the dialogFlags attribute and cannot
     * change afterwards.
     */
    private val showLoudspeaker: Boolean
    private val showMusic: Boolean
    private val showDarkTheme: Boolean
    private val showAutoVolume: Boolean

    /**
     * Set by the first non-preview populate so that later calls do nothing.
     */
    private var populated = false

    /**
     * Vertical target of every row, divider and section that populate adds.
     */
    private val contentList: RevealLinearLayout

    /**
     * Read only when the populate coroutine runs, so role and token must be set before populate;
     * the role decides whether the mode chooser and the audience section appear.
     */
    var currentUserRole: UserRole? = null
    var currentToken: String? = null

    /**
     * Called when the audience QR code is long-pressed, with the token used to build it and the
     * generated bitmap.
     */
    var onQrCodeClicked: ((token: String?, qrCode: Bitmap) -> Unit)? = null
    var onAppModeChanged: ((@JvmSuppressWildcards UserRole) -> Unit)? = null
    /**
     * Called when the unselected mode card is tapped, with that card's target role; tapping the
     * selected card does nothing.
     */
    var onAppModeChangeRequested: ((@JvmSuppressWildcards UserRole) -> Unit)? = null
    /**
     * When true, populate skips the switches and their closing divider but still adds the mode,
     * audience and version sections.
     */
    var showOnlyAppModeSelector: Boolean = false
    var onCancelClicked: (() -> Unit)? = null
    var onTestConnectionClicked: (() -> Unit)? = null
    var onLoudspeakerChanged: ((Boolean) -> Unit)? = null
    var onPlayMusicChanged: ((Boolean) -> Unit)? = null
    var onAutoVolumeChanged: ((Boolean) -> Unit)? = null
    var onThemeChanged: ((@JvmSuppressWildcards SeltarixThemeManager.AppTheme) -> Unit)? = null

    /**
     * Both this and the MUSIC flag must be true for the music switch to be added.
     */
    var availableBgMusic = true
    /**
     * Both this and the AUTOVOLUME flag must be true for the auto-volume switch to be added
     * outside the layout preview.
     */
    var enableAutoVolumeExplicitly: Boolean = false
    /**
     * Passed to the music switch as its disable argument, so true greys the switch out.
     */
    var backgroundMusicBlocked: Boolean = false

    /**
     * Screen reported to analytics whenever this view is set to anything other than VISIBLE.
     */
    var parentScreenName: ScreenName = ScreenName.SCREEN_SETTINGS

    init {
        inflate(context, R.layout.widget_settings, this)

        // The not-null assertions make construction fail if the inflated layout lacks either
        // button.
        findViewById<View>(R.id.btnToolbarBack)!!.setOnClickListener { onCancelClicked?.invoke() }
        findViewById<View>(R.id.btnTestConnection)!!.setOnClickListener { onTestConnectionClicked?.invoke() }

        // Attributes are read from the XML only, with no default style, and recycled once the
        // flags are derived.
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.WidgetSettings, 0, 0)
        // every flag is set in the layout preview
        val flags = if (isInEditMode) {
            // 15 differs from -1, so the bitwise branch runs, and the 2, 4 and 8 masks are all set
            // in it.
            15
        } else {
            // When the attribute is absent the value is -1, which selects the loudspeaker-only
            // preset below.
            attributes.getInt(R.styleable.WidgetSettings_dialogFlags, defaultFlags)
        }
        // -1 has every bit set, so it is caught here; otherwise each mask test would report true.
        if (flags == defaultFlags) {
            showLoudspeaker = true
            showMusic = false
            showDarkTheme = false
            showAutoVolume = false
        } else {
            // Example: flags 6 = 2 + 4 shows loudspeaker and auto volume but not music (mask 8).
            showLoudspeaker = flags and Flag.LOUDSPEAKER != 0
            showMusic = flags and Flag.MUSIC != 0
            // Dark-theme visibility comes from its own boolean attribute, not from a bit in flags.
            showDarkTheme = attributes.getBoolean(R.styleable.WidgetSettings_darkThemeSwitches, false)
            showAutoVolume = flags and Flag.AUTOVOLUME != 0
        }
        attributes.recycle()

        val toolbar: View? = findViewById(R.id.widgetSettingsToolbar)
        contentList = findViewById(R.id.contentList)!!
        // Moves the toolbar below the status bar by using the top system inset as its top padding,
        // then lets the default handling consume the insets.
        setOnApplyWindowInsetsListener { _, insets ->
            toolbar?.setPadding(toolbar.paddingLeft, insets.systemWindowInsetTop, toolbar.paddingRight, toolbar.paddingBottom)
            onApplyWindowInsets(insets)
        }
        // A click listener makes this view clickable, so touches on empty areas are consumed here.
        setOnClickListener {
            // prevent outside clicks
        }
    }

    /**
     * Appends a themed full-width divider to contentList; every section and switch ends with one.
     */
    private fun addDivider() {
        val view = View(context)
        // 1.5dp is converted with system metrics and truncated; at density 2.625 that is 3.9375,
        // so 3 px.
        view.layoutParams = ViewGroup.MarginLayoutParams(
            MATCH_PARENT,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, Resources.getSystem().displayMetrics).toInt()
        )
        view.setBackgroundResource(R.drawable.bg_list_divider)
        val themeType: Any = ThemedViewType.Divider
        // The listener restyles the divider with the theme it is given, while the lines below
        // style it at once from the current theme.
        view.addOnAttachStateChangeListener(ThemeAttachListener { theme ->
            ViewStyler.applyStyle(
                view,
                if (theme == SeltarixThemeManager.AppTheme.Light) R.style.Divider_Light else R.style.Divider_Dark
            )
        })
        val appTheme = ThemeState.currentTheme
        val style = when (appTheme) {
            SeltarixThemeManager.AppTheme.Light -> R.style.Divider_Light
            SeltarixThemeManager.AppTheme.Dark -> R.style.Divider_Dark
        }
        ViewStyler.applyStyle(view, style)
        // the incoming video toggle is always drawn flat
        if (view.toString().contains("btnEnableIncomingVideo", ignoreCase = false)) {
            view.elevation = 0f
        }
        // Shadow colours are applied only when the view already has elevation and the style key is
        // ElevationCapable, with a separate colour for each theme.
        if (view.elevation > 0f && themeType is ElevationCapable) {
            val shadowColor = if (appTheme == SeltarixThemeManager.AppTheme.Light) {
                ResourcesCompat.getColor(view.resources, R.color.itemsShadowColor, view.context.theme)
            } else {
                ResourcesCompat.getColor(view.resources, R.color.itemsShadowColorDark, view.context.theme)
            }
            view.outlineSpotShadowColor = shadowColor
            view.outlineAmbientShadowColor = shadowColor
        }
        contentList += view
    }

    /**
     * Adds one full-width switch row of itemHeight; disable greys it out and onChecked receives
     * every user toggle.
     */
    private fun addToggleItem(
        @StringRes res: Int,
        checked: Boolean,
        disable: Boolean,
        onChecked: (CompoundButton, Boolean) -> Unit
    ) {
        contentList += SettingsSwitch(context).apply {
            setText(res)
            // The string resource id doubles as the view tag.
            tag = res
            // Checked is set before the listener is attached, so this initial value does not reach
            // onChecked or write preferences.
            isChecked = checked
            isEnabled = !disable
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, itemHeight)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
            setTextAppearance(R.style.TextAppearance_Text_Regular)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, this@WidgetSettings.textSize)
            // Entries pair with stateList by index: checked gets the app secondary colours,
            // unchecked gets grey.
            val thumbColorList = intArrayOf(
                ResourcesCompat.getColor(context.resources, R.color.appColorSecondary, null),
                Color.LTGRAY
            )
            val trackColorList = intArrayOf(
                ResourcesCompat.getColor(context.resources, R.color.appColorSecondaryTransparent, null),
                Color.GRAY
            )
            // A ColorStateList uses the first matching state set, so the checked entry wins
            // whenever the switch is on.
            val stateList = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            )
            thumbTintList = ColorStateList(stateList, thumbColorList)
            trackTintList = ColorStateList(stateList, trackColorList)
            setOnCheckedChangeListener(onChecked)
            // Resolves the theme's selectable-item background to a resource id and uses it as a
            // foreground, giving the row touch feedback.
            val valueTypedValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, valueTypedValue, true)
            foreground = resources.getDrawable(valueTypedValue.resourceId, context.theme)

            val themeType: Any = ThemedViewType.TEXT
            // Same two-step theming as addDivider: restyled through the listener and styled
            // immediately below.
            addOnAttachStateChangeListener(ThemeAttachListener { theme ->
                TextViewStyler.applyStyle(
                    this,
                    if (theme == SeltarixThemeManager.AppTheme.Light) R.style.Text_Light else R.style.Text_Dark
                )
            })
            val appTheme = ThemeState.currentTheme
            val style = when (appTheme) {
                SeltarixThemeManager.AppTheme.Light -> R.style.Text_Light
                SeltarixThemeManager.AppTheme.Dark -> R.style.Text_Dark
            }
            TextViewStyler.applyStyle(this, style)
            if (toString().contains("btnEnableIncomingVideo", ignoreCase = false)) {
                elevation = 0f
            }
            if (elevation > 0f && themeType is ElevationCapable) {
                val shadowColor = if (appTheme == SeltarixThemeManager.AppTheme.Light) {
                    ResourcesCompat.getColor(resources, R.color.itemsShadowColor, context.theme)
                } else {
                    ResourcesCompat.getColor(resources, R.color.itemsShadowColorDark, context.theme)
                }
                outlineSpotShadowColor = shadowColor
                outlineAmbientShadowColor = shadowColor
            }
        }
    }

    /**
     * Builds the list contents once; call it after setting the flags, role, token and callbacks.
     */
    fun populate() {
        if (populated) return
        // In the layout preview every shown switch is added checked with a no-op listener and no
        // preferences are read, and populated stays false.
        if (isInEditMode) {
            if (showLoudspeaker) {
                addToggleItem(R.string.settings_item_use_loudspeaker, true, false) { _, _ -> }
                addDivider()
            }
            if (showMusic && availableBgMusic) {
                addToggleItem(R.string.settings_item_music, true, backgroundMusicBlocked) { _, _ -> }
                addDivider()
            }
            if (showDarkTheme) {
                addToggleItem(R.string.settings_item_dark_theme, true, false) { _, _ -> }
                addDivider()
            }
            if (showAutoVolume) {
                addToggleItem(R.string.settings_item_autovolume, true, false) { _, _ -> }
                addDivider()
            }
        } else {
            // MainScope dispatches to the main thread, so this body runs after populate returns;
            // populated is already true by then, which blocks a second launch.
            scope.launch {
                // Local copies are captured by the apply blocks below.
                val textSize = textSize
                val horizontalPadding = horizontalPadding
                val list = contentList

                if (!showOnlyAppModeSelector) {
                    if (showLoudspeaker) {
                        addLoudspeakerItem()
                    }
                    if (showMusic && availableBgMusic) {
                        addMusicItem()
                    }
                    if (showDarkTheme) {
                        addDarkThemeItem()
                    }
                    // The auto-volume switch also needs enableAutoVolumeExplicitly.
                    if (showAutoVolume && enableAutoVolumeExplicitly) {
                        addAutoVolumeItem()
                    }
                    // This divider follows the last switch, and each switch also adds its own, so
                    // two dividers end up adjacent.
                    addDivider()
                }

                // ── App Mode Selector ──
                if (currentUserRole == UserRole.PARTICIPANT_AUDIO_ONLY || currentUserRole?.canToggleMode() == true) {
                    // The chooser appears when the role is PARTICIPANT_AUDIO_ONLY or canToggleMode
                    // returns true; this title row carries the same two-step theming as the
                    // switches.
                    list += AppTextView(context, null).apply {
                        setText(R.string.settings_app_mode)
                        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = 16.dp
                        }
                        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
                        setTextAppearance(R.style.TextAppearance_Text_Regular)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                        val themeType: Any = ThemedViewType.TEXT
                        addOnAttachStateChangeListener(ThemeAttachListener { theme ->
                            TextViewStyler.applyStyle(
                                this,
                                if (theme == SeltarixThemeManager.AppTheme.Light) R.style.Text_Light else R.style.Text_Dark
                            )
                        })
                        val appTheme = ThemeState.currentTheme
                        val style = when (appTheme) {
                            SeltarixThemeManager.AppTheme.Light -> R.style.Text_Light
                            SeltarixThemeManager.AppTheme.Dark -> R.style.Text_Dark
                        }
                        TextViewStyler.applyStyle(this, style)
                        if (toString().contains("btnEnableIncomingVideo", ignoreCase = false)) {
                            elevation = 0f
                        }
                        if (elevation > 0f && themeType is ElevationCapable) {
                            val shadowColor = if (appTheme == SeltarixThemeManager.AppTheme.Light) {
                                ResourcesCompat.getColor(resources, R.color.itemsShadowColor, context.theme)
                            } else {
                                ResourcesCompat.getColor(resources, R.color.itemsShadowColorDark, context.theme)
                            }
                            outlineSpotShadowColor = shadowColor
                            outlineAmbientShadowColor = shadowColor
                        }
                    }

                    // Resolve colors from theme-aware resources
                    val selectedColor = ResourcesCompat.getColor(resources, R.color.modeSelectorCardFill, null)
                    // Colours come from resources with no theme argument, so they follow the
                    // resource configuration, not ThemeState.
                    val unselectedColor = ResourcesCompat.getColor(resources, R.color.modeSelectorCardBackground, null)
                    val textColor = ResourcesCompat.getColor(resources, R.color.modeSelectorTextColor, null)
                    val strokeColor = ResourcesCompat.getColor(resources, R.color.modeSelectorCardBorder, null)

                    // Horizontal row holding the two mode cards, inset by the same padding as the
                    // switch rows.
                    val modeRow = LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = 12.dp
                            marginStart = horizontalPadding
                            marginEnd = horizontalPadding
                        }
                    }
                    list += modeRow

                    // The audio card shows as selected when the role can generate tokens, the
                    // caption card when it can toggle mode; both can be selected or neither.
                    val isAudioOnly = currentUserRole?.canGenerateToken() == true
                    val isCaptionOnly = currentUserRole?.canToggleMode() == true

                    // Tapping this card, if unselected, requests PARTICIPANT_AUDIO_ONLY.
                    val audioCard = createModeCard(
                        selected = isAudioOnly,
                        iconRes = R.drawable.ic_caption_audio_mode,
                        label = context.getString(R.string.settings_app_mode_audio_captions),
                        selectedColor = selectedColor,
                        unselectedColor = unselectedColor,
                        textColor = textColor,
                        strokeColor = strokeColor,
                        targetRole = UserRole.PARTICIPANT_AUDIO_ONLY,
                    )
                    // Tapping this card, if unselected, requests CAPTIONS_ONLY.
                    val captionCard = createModeCard(
                        selected = isCaptionOnly,
                        iconRes = R.drawable.ic_caption_mode,
                        label = context.getString(R.string.settings_app_mode_captions),
                        selectedColor = selectedColor,
                        unselectedColor = unselectedColor,
                        textColor = textColor,
                        strokeColor = strokeColor,
                        targetRole = UserRole.CAPTIONS_ONLY,
                    )

                    // Card, 12dp spacer, card: the weight-1 wrappers split the remaining width
                    // equally.
                    modeRow += audioCard
                    val spacer = Space(context)
                    spacer.layoutParams = LinearLayout.LayoutParams(12.dp, WRAP_CONTENT)
                    modeRow += spacer
                    modeRow += captionCard

                    // Closes the mode section.
                    addDivider()
                }
                // ── End App Mode Selector ──

                // ── Audience Access ──
                if (currentUserRole?.canGenerateToken() == true || currentUserRole?.canToggleMode() == true) {
                    // Section title for the QR code, shown when the role can generate tokens or
                    // can toggle mode.
                    list += AppTextView(context, null).apply {
                        runCatching { text = "Audience access" }
                        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = 16.dp
                        }
                        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
                        setTextAppearance(R.style.TextAppearance_Text_Regular)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                        val themeType: Any = ThemedViewType.TEXT
                        addOnAttachStateChangeListener(ThemeAttachListener { theme ->
                            TextViewStyler.applyStyle(
                                this,
                                if (theme == SeltarixThemeManager.AppTheme.Light) R.style.Text_Light else R.style.Text_Dark
                            )
                        })
                        val appTheme = ThemeState.currentTheme
                        val style = when (appTheme) {
                            SeltarixThemeManager.AppTheme.Light -> R.style.Text_Light
                            SeltarixThemeManager.AppTheme.Dark -> R.style.Text_Dark
                        }
                        TextViewStyler.applyStyle(this, style)
                        if (toString().contains("btnEnableIncomingVideo", ignoreCase = false)) {
                            elevation = 0f
                        }
                        if (elevation > 0f && themeType is ElevationCapable) {
                            val shadowColor = if (appTheme == SeltarixThemeManager.AppTheme.Light) {
                                ResourcesCompat.getColor(resources, R.color.itemsShadowColor, context.theme)
                            } else {
                                ResourcesCompat.getColor(resources, R.color.itemsShadowColorDark, context.theme)
                            }
                            outlineSpotShadowColor = shadowColor
                            outlineAmbientShadowColor = shadowColor
                        }
                    }

                    // The login link embeds currentToken as read at this moment; later token
                    // changes do not rebuild the code.
                    val qrUrl = "https://app.service.example/loginlink?token=$currentToken"
                    val qrGenerator = QrCodeGenerator(qrUrl)
                    qrGenerator.width = 250.dp
                    qrGenerator.height = 250.dp
                    // The bitmap is generated synchronously at 250dp square on the main thread.
                    val qrBitmap = qrGenerator.generate()
                    val qrContainer = FrameLayout(context).apply {
                        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = 16.dp
                        }
                    }
                    list += qrContainer

                    // The QR view wraps its content and is centred in a full-width container.
                    val qrView = QrCodeView(context, null).apply {
                        setQrCodeForAudience(qrBitmap)
                        layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                            gravity = Gravity.CENTER
                        }
                    }
                    qrContainer += qrView

                    // Returning true consumes the long press, so no click follows it.
                    qrView.setOnLongClickListener {
                        onQrCodeClicked?.invoke(currentToken, qrBitmap)
                        true
                    }

                    // Closes the audience section.
                    addDivider()
                }
                // ── End Audience Access ──

                list += Space(context).apply {
                    // Zero height with weight 1 takes the leftover height, pushing the version
                    // line below it to the end of the list.
                    layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f)
                }
                list += AppTextView(context, null).apply {
                    // If the package info lookup throws, the failure is swallowed and the line
                    // stays empty.
                    runCatching {
                        val info = context.packageManager.getPackageInfo(context.packageName, 0)
                        // Example: version name 2.1 with code 57 shows "2.1 (57)".
                        text = "${info.versionName} (${info.longVersionCode})"
                    }
                    layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    gravity = Gravity.CENTER_HORIZONTAL
                    setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
                    setTextAppearance(R.style.TextAppearance_Text_Regular)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    val themeType: Any = ThemedViewType.TEXT
                    addOnAttachStateChangeListener(ThemeAttachListener { theme ->
                        TextViewStyler.applyStyle(
                            this,
                            if (theme == SeltarixThemeManager.AppTheme.Light) R.style.Text_Light else R.style.Text_Dark
                        )
                    })
                    val appTheme = ThemeState.currentTheme
                    val style = when (appTheme) {
                        SeltarixThemeManager.AppTheme.Light -> R.style.Text_Light
                        SeltarixThemeManager.AppTheme.Dark -> R.style.Text_Dark
                    }
                    TextViewStyler.applyStyle(this, style)
                    if (toString().contains("btnEnableIncomingVideo", ignoreCase = false)) {
                        elevation = 0f
                    }
                    if (elevation > 0f && themeType is ElevationCapable) {
                        val shadowColor = if (appTheme == SeltarixThemeManager.AppTheme.Light) {
                            ResourcesCompat.getColor(resources, R.color.itemsShadowColor, context.theme)
                        } else {
                            ResourcesCompat.getColor(resources, R.color.itemsShadowColorDark, context.theme)
                        }
                        outlineSpotShadowColor = shadowColor
                        outlineAmbientShadowColor = shadowColor
                    }
                }
            }
            // Set as soon as the coroutine is queued; if the scope was already cancelled by a
            // detach, nothing gets added yet later calls still return early.
            populated = true
        }
    }

    /**
     * Builds one mode option: a rounded card with an icon over a label, wrapped so it can share
     * the row by weight.
     */
    private fun createModeCard(
        selected: Boolean,
        iconRes: Int,
        label: String,
        selectedColor: Int,
        unselectedColor: Int,
        textColor: Int,
        strokeColor: Int,
        targetRole: UserRole,
    ): LinearLayout {
        // The fill colour marks the selected card; the 1dp border is drawn on both.
        val bgColor = if (selected) selectedColor else unselectedColor
        val corner = 16.dp.toFloat()
        // 1dp in px, rounded; at density 3 the stroke is 3 px.
        val strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics
        ).roundToInt()

        val cardBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = corner
            setColor(bgColor)
            setStroke(strokeWidth, strokeColor)
        }

        // A selected card swaps to the _selected icon for the two known mode icons; any other icon
        // is used as given.
        val finalIcon = if (selected) {
            when (iconRes) {
                R.drawable.ic_caption_audio_mode -> R.drawable.ic_caption_audio_mode_selected
                R.drawable.ic_caption_mode -> R.drawable.ic_caption_mode_selected
                else -> iconRes
            }
        } else iconRes

        // Full width with adjustViewBounds, so the icon's height follows its aspect ratio.
        val icon = AppCompatImageView(context, null).apply {
            setImageResource(finalIcon)
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
        }

        val card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = cardBg
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setPadding(18.dp, 18.dp, 18.dp, 18.dp)

            // selected is captured when the card is built, so the card does not change after a
            // tap; a new state needs a new list.
            setOnClickListener {
                if (!selected) {
                    onAppModeChangeRequested?.invoke(targetRole)
                }
            }

            addView(icon)
        }

        // Width 0 with weight 1 gives each wrapper an equal share of the row.
        val wrapper = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        // The label sits under the card, 8dp below, in the shared text colour.
        wrapper.addView(card)
        wrapper.addView(AppTextView(context, null).apply {
            text = label
            gravity = Gravity.CENTER_HORIZONTAL
            setTextAppearance(R.style.TextAppearance_Text_Regular)
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = 8.dp
            }
        })
        return wrapper
    }

    /**
     * Music switch backed by the bg_music key, which reads as true when absent.
     */
    private fun addMusicItem() {
        // The listener stores the value, tells onPlayMusicChanged, then logs the event only if
        // analytics is enabled.
        addToggleItem(
            R.string.settings_item_music, prefs.getBoolean("bg_music", true), backgroundMusicBlocked
        ) { _, isChecked ->
            prefs.edit { putBoolean("bg_music", isChecked) }
            onPlayMusicChanged?.invoke(isChecked)
            if (AnalyticsSettings.enabled) {
                val bundle = Bundle()
                bundle.putString("value", if (isChecked) "enabled" else "disabled")
                Analytics.logEvent("pref_bg_music", bundle)
            }
        }
        addDivider()
    }

    /**
     * Loudspeaker switch backed by use_loudspeaker, which reads as false when absent; the toggle
     * stores the value, tells onLoudspeakerChanged and may log the change.
     */
    private fun addLoudspeakerItem() {
        addToggleItem(R.string.settings_item_use_loudspeaker, prefs.getBoolean("use_loudspeaker", false), false) { _, isChecked ->
            prefs.edit { putBoolean("use_loudspeaker", isChecked) }
            onLoudspeakerChanged?.invoke(isChecked)
            if (AnalyticsSettings.enabled) {
                val bundle = Bundle()
                bundle.putString("value", if (isChecked) "enabled" else "disabled")
                Analytics.logEvent("pref_loudspeaker_changed", bundle)
            }
        }
        addDivider()
    }

    /**
     * The app's light/dark switch: the new theme goes to SeltarixThemeManager, whose listeners
     * (the themed views, while attached) restyle themselves; onThemeChanged hears it after them.
     */
    private fun addDarkThemeItem() {
        // The switch starts from the manager's current theme, not from a preference key.
        addToggleItem(R.string.settings_item_dark_theme, SeltarixThemeManager.getTheme().isDark, false) { _, isChecked ->
            val theme = if (isChecked) SeltarixThemeManager.AppTheme.Dark else SeltarixThemeManager.AppTheme.Light
            SeltarixThemeManager.setTheme(theme)
            onThemeChanged?.invoke(theme)
            if (AnalyticsSettings.enabled) {
                val bundle = Bundle()
                bundle.putString("value", if (isChecked) "dark" else "light")
                Analytics.logEvent("pref_theme_changed", bundle)
            }
        }
        addDivider()
    }

    /**
     * Auto-volume switch backed by use_autovolume, shown inverted.
     */
    private fun addAutoVolumeItem() {
        // the switch shows the inverse of the stored value
        addToggleItem(R.string.settings_item_autovolume, !prefs.getBoolean("use_autovolume", false), false) { _, isChecked ->
            prefs.edit { putBoolean("use_autovolume", !isChecked) }
            // Callback and analytics both get the stored value: unchecking stores true, passes
            // true and logs "enabled".
            onAutoVolumeChanged?.invoke(!isChecked)
            if (AnalyticsSettings.enabled) {
                val bundle = Bundle()
                bundle.putString("value", if (!isChecked) "enabled" else "disabled")
                Analytics.logEvent("pref_autovolume_changed", bundle)
            }
        }
        addDivider()
    }

    /**
     * Cancelling MainScope is permanent, so coroutines queued by populate stop and any later
     * launch in this scope never runs.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.cancel()
    }

    /**
     * Backgrounds go to the content list instead of this frame; the safe call allows contentList
     * to be unset when this is called during super construction.
     */
    override fun setBackground(background: Drawable?) {
        contentList?.background = background
    }

    /**
     * Unlike setBackground, this dereferences contentList directly.
     */
    override fun setBackgroundColor(color: Int) {
        contentList.setBackgroundColor(color)
    }

    /**
     * Each visibility change also reports a screen to analytics.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Showing the panel reports the settings screen; hiding or gone reports parentScreenName.
        if (visibility == View.VISIBLE) {
            Analytics.trackScreen(this, ScreenName.SCREEN_SETTINGS)
        } else {
            Analytics.trackScreen(this, parentScreenName)
        }
    }

    /**
     * Bit masks for the dialogFlags attribute, private to this class.
     */
    companion object Flag {
        /**
         * Sentinel meaning the attribute was not set; it selects the loudspeaker-only preset.
         */
        private const val defaultFlags = -1
        /**
         * The masks are 2, 4 and 8; the lowest bit is not tested.
         */
        private const val LOUDSPEAKER = 1 shl 1
        private const val MUSIC = 1 shl 3
        private const val AUTOVOLUME = 1 shl 2
    }
}
