/*
 * Builds the Compose UI of a two-language translator screen, where each language has a caption
 * area hosting a CaptioningWidget view and a button that starts speaking in that language.
 * TranslatorScreen reads TranslatorState, picks a tablet-portrait, landscape or phone arrangement,
 * and passes state fields down as plain flags and labels. Each created widget is handed back
 * through the onFirstCaptioningReady or onSecondCaptioningReady callback. Every speak click
 * reaches the caller as a SpeakTarget through onSpeakClick. Button colours and enablement come
 * from two state fields: speakTarget says which side is being spoken, and statusTarget says which
 * side shows an AistProgressBar. Active buttons get animatedRipples outlines, and busy buttons
 * show ThreeDotsLoadingIndicator in place of their label.
 */
package com.lorvotix.seltarix.main.roles.translator

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.lorvotix.seltarix.core.ColorResources
import com.lorvotix.seltarix.main.AppStrings
import com.lorvotix.seltarix.main.DrawableIds
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.R
import android.content.Context
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import kotlin.math.sin
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.material.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.statusBars

/**
 * Lays out one language pane as a Column: an optional header with the name and a Change button, an
 * action button with an optional progress bar, and a caption area. The caption area takes all
 * remaining height through weight(1f). buttonOnTop decides whether the button and bar come before
 * or after the captions. The button's state is derived from three inputs: whether it has a label,
 * whether this pane is the one being spoken (isActive), and whether speaking is restricted to the
 * active pane (requiresActive).
 */
@Composable
fun CaptionPane(
    languageName: String?,
    changeEnabled: Boolean,
    isActive: Boolean,
    requiresActive: Boolean,
    onChangeClick: () -> Unit,
    onButtonClick: () -> Unit,
    onCaptionsRootReady: (CaptioningWidget) -> Unit,
    ttsText: String? = null,
    modifier: Modifier = Modifier,
    flipCaptions: Boolean = false,
    flipButton: Boolean = false,
    showHeader: Boolean = true,
    showButton: Boolean = true,
    buttonOnTop: Boolean = false,
    showPlaceholder: Boolean = false,
    showTimer: Boolean = false,
    timerValue: Long = 0L,
    timerLimit: Long = 0L,
    onTimerClick: () -> Unit = {},
    showSelectTranslationHint: Boolean = false,
) {
    // Captured during composition so the AndroidView factory below can build the widget with it.
    val context = LocalContext.current
    // True when rendered by a tool preview, where the real CaptioningWidget is replaced by a
    // labelled box.
    val inPreview = LocalInspectionMode.current
    val languagePlaceholder = stringResource(AppStrings.select_i_speak_language)
    // ttsText wins over languageName. buttonLabel is null only when both are null, and that case
    // greys out and disables the button.
    val buttonLabel = ttsText ?: languageName
    val buttonText = buttonLabel ?: languagePlaceholder

    val accentColor = Color(0xFFFF5D1F)
    val accentPressedColor = Color(0xFFB43300)
    val captionBackground = Color.White.copy(alpha = 0.06f)
    val textColor = colorResource(ColorResources.white)
    val captionShape = RoundedCornerShape(16.dp)
    val buttonShape = RoundedCornerShape(28.dp)

    // This one interaction source is passed to the Button, so isPressed follows real touches and
    // feeds the colour choices below.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val disabledColor = Color(0xFFABABAB)

    // Example: requiresActive true, isActive false and a label present gives false, so only the
    // pane being spoken stays clickable while speaking is in progress. A visible selection hint
    // also disables the button.
    val buttonEnabled =
        buttonLabel != null && (!requiresActive || isActive) && !showSelectTranslationHint
    // Marks a pane that has a label but is locked out by another active pane, or any pane while
    // the caller asks for the selection hint. A hinted pane is drawn grey.
    val showHint =
        (requiresActive && !isActive && buttonLabel != null) || showSelectTranslationHint
    // The order of checks matters: a missing label is tested before isActive, and isActive before
    // showHint. While the Button is disabled it paints disabledColor anyway, so this colour only
    // shows on an enabled button.
    val buttonColor = when {
        buttonLabel == null -> disabledColor
        isActive -> accentPressedColor
        showHint -> disabledColor
        isPressed -> accentPressedColor
        else -> accentColor
    }
    // Color.Black is used only in the idle, labelled, hint-free, unpressed state. Every other state
    // uses Color.White, so it matches the darker or disabled backgrounds chosen above.
    val buttonContentColor =
        if (!isActive && buttonLabel != null && !showHint && !isPressed) Color.Black else Color.White

    // spacedBy(14.dp) puts the same gap between header, button, progress bar and caption area,
    // whichever order they come in.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The header is left out when showHeader is false, which TranslatorScreen does for every
        // CaptionPane it creates, so the Change button and onChangeClick are then not reachable.
        if (showHeader) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) lets the name take the leftover width and ellipsize on one line, so
                // the Change button keeps its full size.
                Text(
                    text = languageName ?: languagePlaceholder,
                    modifier = Modifier.weight(1f),
                    color = textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Clickable only when changeEnabled; TranslatorScreen feeds this from
                // showFirstLanguageName or showSecondLanguageName.
                TextButton(
                    onClick = onChangeClick,
                    enabled = changeEnabled,
                ) {
                    Text(
                        text = stringResource(AppStrings.change),
                        color = textColor,
                        fontSize = 14.sp,
                    )
                }
            }
        }

        // Converted once per composition so the ripple outline uses the same 28dp corners as
        // buttonShape.
        val cornerRadiusPx = with(LocalDensity.current) { 28.dp.toPx() }

        // Placed above or below the caption area depending on buttonOnTop
        val actionButton = @Composable {
            // Defined once as a composable lambda and invoked from exactly one of the two branches
            // below, so a pane never shows two buttons.
            if (showButton) {
                // The ripples modifier comes before graphicsLayer, so the outline is drawn outside
                // the rotated layer. Only the button inside is turned 180 degrees when flipButton
                // is set.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .animatedRipples(isActive, accentColor, cornerRadiusPx)
                        .graphicsLayer(rotationZ = if (flipButton) 180f else 0f),
                ) {
                    // All elevations are zero, so pressing changes colour only, with no shadow.
                    // disabledContentColor equals the enabled content colour, so the label colour
                    // stays the one computed above.
                    Button(
                        onClick = onButtonClick,
                        modifier = Modifier.fillMaxSize(),
                        enabled = buttonEnabled,
                        interactionSource = interactionSource,
                        elevation = ButtonDefaults.elevation(
                            defaultElevation = 0.dp,
                            pressedElevation = 0.dp,
                            disabledElevation = 0.dp,
                        ),
                        shape = buttonShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = buttonColor,
                            contentColor = buttonContentColor,
                            disabledBackgroundColor = disabledColor,
                            disabledContentColor = buttonContentColor,
                        ),
                    ) {
                        // The explicit color keeps the label on buttonContentColor even where the
                        // button's own content colour would differ.
                        Text(
                            text = buttonText,
                            color = buttonContentColor,
                        )
                    }
                }
            }
        }

        // Button-on-top order: the button, then the progress bar under it. The bar appears only
        // while showTimer is set and timerValue is positive.
        if (buttonOnTop) {
            actionButton()
            if (showTimer && timerValue > 0L) {
                // timerValue goes in as the bar's durationMillis and timerLimit as its
                // startedAtMillis.
                AistProgressBar(timerValue, timerLimit, onTimerClick, Modifier.padding(top = 6.dp))
            }
        }

        // Caption area
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(captionBackground, captionShape),
        ) {
            // Tools cannot host the real widget, so previews draw a translucent box with fixed
            // text, rotated like the captions would be.
            if (inPreview) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White.copy(alpha = 0.04f))
                        .graphicsLayer(rotationZ = if (flipCaptions) 180f else 0f),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "Captioning preview",
                        color = textColor.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                    )
                }
            } else {
                // The factory runs once per created view and reports the new widget right away, so
                // the caller gets each instance exactly once. update runs again on recomposition,
                // reapplying the rotation whenever flipCaptions changes.
                AndroidView(
                    factory = {
                        CaptioningWidget(context, null).apply { onCaptionsRootReady(this) }
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Transparent),
                    update = { widget ->
                        widget.rotation = if (flipCaptions) 180f else 0f
                    },
                )
            }

            // Declared after the captions in the same Box, so the placeholder icon is drawn over
            // them. It is rotated with flipCaptions so it faces the same way as the text.
            if (showPlaceholder) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer(rotationZ = if (flipCaptions) 180f else 0f),
                    contentAlignment = Alignment.Center,
                ) {
                    // Color.Unspecified keeps the drawable's own colours. The icon is half the
                    // pane wide, and its height is width divided by 1.778761; for example, 300px
                    // wide gives about 169px tall.
                    Icon(
                        painter = painterResource(DrawableIds.ic_translator_placeholder),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(0.5f)
                            .aspectRatio(1.778761f),
                        tint = Color.Unspecified,
                    )
                }
            }
        }

        // Bottom-button order mirrors the top case: the progress bar comes first, with bottom
        // padding, and the button sits last, at the pane's lower edge.
        if (!buttonOnTop) {
            if (showTimer && timerValue > 0L) {
                AistProgressBar(timerValue, timerLimit, onTimerClick, Modifier.padding(bottom = 6.dp))
            }
            actionButton()
        }
    }
}

/**
 * Draws three rounded-rectangle outlines that grow outward from the bounds and fade, staggered in
 * time. When enabled is false it returns the receiver before creating any animation, so nothing
 * runs or draws. Switching enabled back on starts the cycles afresh. cornerRadius is in pixels and
 * should match the shape of the element underneath.
 */
@Composable
private fun Modifier.animatedRipples(
    enabled: Boolean,
    rippleColor: Color,
    cornerRadius: Float
): Modifier {
    if (!enabled) return this

    val transition = rememberInfiniteTransition(label = "ripple")

    // Each ring animates 0 to 1 over 2000 ms and restarts. The start offsets of 0, 666 and 1332 ms
    // keep the rings about a third of a cycle apart.
    val rippleScales = (0 until 3).map { index ->
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 2000,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Restart,
                initialStartOffset = StartOffset(index * 666)
            ),
            label = "ripple_$index"
        )
    }

    // drawBehind paints under the content. Because growth is subtracted from the top-left, the
    // rings extend outside the element's bounds and stay visible unless an ancestor clips.
    return this.drawBehind {
        val strokeWidth = 2.dp.toPx()
        // Rings spread at most a third of the height past each edge; a 56dp-tall button lets them
        // grow about 18.7dp outward.
        val maxGrowth = size.height * (1f / 3f)

        // Each ripple grows outward from the bounds and fades out as it expands.
        rippleScales.forEach { scaleState ->
            val scale = scaleState.value
            // Example: at scale 0.25 the ring is a twelfth of the height outside the bounds with
            // alpha 0.525. At scale 1 its alpha reaches 0 just as it restarts.
            val growth = scale * maxGrowth
            val alpha = (1f - scale) * 0.7f

            // Offsetting by -growth and widening by twice growth grows the ring evenly on all four
            // sides. Adding growth to the corner radius keeps the outline concentric with the
            // original corners.
            drawRoundRect(
                color = rippleColor.copy(alpha = alpha),
                topLeft = Offset(-growth, -growth),
                size = Size(size.width + growth * 2, size.height + growth * 2),
                cornerRadius = CornerRadius(cornerRadius + growth, cornerRadius + growth),
                style = Stroke(width = strokeWidth)
            )
        }
    }
}

/**
 * Prefers the first entry of localNames and falls back to langName when the list is empty or that
 * entry is null.
 */
private fun languageName(lang: LanguageInfo): String {
    val key = lang.localNames.firstOrNull() as String?
    return key ?: lang.langName
}

/**
 * A caption area alone, with no header or button, using the same preview box, AndroidView hosting
 * and placeholder overlay as CaptionPane. mirror turns both the widget and the placeholder upside
 * down.
 */
@Composable
fun CaptionPaneNoButton(
    modifier: Modifier = Modifier,
    mirror: Boolean,
    onWidgetCreated: (CaptioningWidget) -> Unit,
    showPlaceholder: Boolean = false
) {
    val context = LocalContext.current
    val isPreview = LocalInspectionMode.current
    // Only read by the preview text below.
    val textColor = colorResource(com.lorvotix.seltarix.core.R.color.white)
    Box(
        modifier = modifier
            .background(Color.White.copy(alpha = 0.06f), RoundedCornerShape(16.dp))
    ) {
        if (isPreview) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White.copy(alpha = 0.04f))
                    .graphicsLayer(rotationZ = if (mirror) 180f else 0f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Captioning preview",
                    color = textColor.copy(alpha = 0.7f),
                    fontSize = 12.sp
                )
            }
        } else {
            // onWidgetCreated is called before the factory returns, once per created view. update
            // reapplies the mirror rotation on later recompositions.
            AndroidView(
                factory = {
                    val widget = CaptioningWidget(context, null)
                    onWidgetCreated(widget)
                    widget
                },
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent),
                update = { view -> view.rotation = if (mirror) 180f else 0f }
            )
        }

        // Drawn last inside the Box so it covers the captions while shown; it turns with mirror
        // like the widget.
        if (showPlaceholder) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer(rotationZ = if (mirror) 180f else 0f),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_translator_placeholder),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .aspectRatio(1.778761f),
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * Landscape arrangement: a row of two caption panes fills the space above a SpeakerBar, with
 * system bar insets applied to the whole column. The left pane shows the second language's
 * captions and turns with isRotated, while the right pane shows the first and never turns.
 */
@Composable
fun LandscapeLayout(
    state: TranslatorState,
    isRotated: Boolean,
    isActive: Boolean,
    onSelectSpeaker: (SpeakTarget) -> Unit,
    onSubscribeSourceWidget: (CaptioningWidget) -> Unit,
    onSubscribeTargetWidget: (CaptioningWidget) -> Unit,
    onRequestLanguageSwitch: () -> Unit,
    onRequestStopSpeaking: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.systemBars),
    ) {
        // weight(1f) gives this box all the height the SpeakerBar leaves, so the caption row
        // shrinks rather than pushing the bar off screen.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(start = 20.dp, top = 12.dp, end = 20.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The left pane receives the widget through onSubscribeTargetWidget and the right
                // one through onSubscribeSourceWidget. Both pass false for their own placeholder,
                // since a single shared placeholder is drawn across the row below.
                CaptionPaneNoButton(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    isRotated,
                    onSubscribeTargetWidget,
                    false,
                )
                CaptionPaneNoButton(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    false,
                    onSubscribeSourceWidget,
                    false,
                )
            }
            // Placeholder while neither side is active
            if (!state.firstCaptioningEnabled && !state.secondCaptioningEnabled) {
                // Declared after the Row in the same Box, so it overlays both panes. The 64dp
                // vertical padding limits the icon's height, and aspectRatio derives its width
                // from that.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(vertical = 64.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(DrawableIds.ic_translator_placeholder),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1.778761f),
                        tint = Color.White,
                    )
                }
            }
        }

        // A null language gives a null title, which SpeakerBar turns into the hint text on a
        // disabled button.
        val sourceTitle = state.firstLanguage?.let { languageName(it) }
        val targetTitle = state.secondLanguage?.let { languageName(it) }
        // Arguments are positional. The first button shows the first language but selects
        // SpeakTarget.Second, matching SpeakerBar's crossed selection, and its timer slot is fed
        // when statusTarget is Second. onRequestLanguageSwitch drives the middle microphone
        // button. The last flag, any non-None statusTarget, disables both speak buttons and shows
        // dots.
        SpeakerBar(
            sourceTitle,
            targetTitle,
            state.speakTarget,
            isActive,
            isRotated,
            { selectSecondSpeaker(onSelectSpeaker) },
            { selectFirstSpeaker(onSelectSpeaker) },
            onRequestLanguageSwitch,
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            state.statusTarget == SpeakTarget.Second,
            state.statusTarget == SpeakTarget.First,
            state.statusDurationMillis,
            state.statusStartMillis,
            onRequestStopSpeaking,
            state.statusTarget != SpeakTarget.None,
        )
    }
}

private fun createWidget(context: Context, onCreated: (CaptioningWidget) -> Unit): CaptioningWidget {
    return CaptioningWidget(context, null).also(onCreated)
}

private fun setWidgetRotation(view: CaptioningWidget, rotated: Boolean) {
    view.rotation = if (rotated) 180f else 0f
}

/**
 * Kept as named helpers so the SpeakerBar arguments above read as plain lambdas. Each forwards one
 * fixed SpeakTarget to the given callback.
 */
private fun selectSecondSpeaker(onSelectSpeaker: (SpeakTarget) -> Unit) {
    onSelectSpeaker(SpeakTarget.Second)
}

private fun selectFirstSpeaker(onSelectSpeaker: (SpeakTarget) -> Unit) {
    onSelectSpeaker(SpeakTarget.First)
}

/**
 * One speak button of the landscape bar, with an optional progress bar above it. active selects
 * the dark colour and ripples. speaking or timerVisible turn it grey with a dots indicator.
 * highlighted turns only the button upside down. timerId and timerColor are forwarded to
 * AistProgressBar as its duration and start time.
 */
@Composable
private fun LandscapeSpeakButton(
    primaryText: String?,
    secondaryText: String,
    enabled: Boolean,
    active: Boolean,
    speaking: Boolean,
    highlighted: Boolean,
    onClick: () -> Unit,
    shape: RoundedCornerShape,
    activeColor: Color,
    idleColor: Color,
    disabledColor: Color,
    modifier: Modifier = Modifier,
    showTimer: Boolean = false,
    timerId: Long = 0L,
    timerColor: Long = 0L,
    onTimerTimeout: () -> Unit = {},
    timerVisible: Boolean = false
) {
    // Shared with the Button so isPressed reflects touches and feeds both colour choices below.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState().value

    val dynamicActiveColor = activeColor
    // A null primaryText means no language is set; the button then shows secondaryText on the
    // disabled colour.
    val isUnavailable = primaryText == null
    // Any busy or status state puts the button into the grey, dots-only look and, through
    // timerVisible, disables it.
    val forever = speaking || timerVisible

    // This is the container colour, and the order decides ties. For example, active and speaking
    // both true give idleColor, because active is checked first. activeColor shows only when no
    // flag is set and the button is not pressed.
    val inactiveColor = when {
        isUnavailable -> disabledColor
        active -> idleColor
        forever -> disabledColor
        isPressed -> idleColor
        else -> dynamicActiveColor
    }

    // Content color: black only in the plain idle state, white otherwise
    val isIdle = active || isUnavailable || forever || isPressed
    // Despite its name, this is the content colour handed to the Button, icon, text and dots. It
    // is white in every flagged or pressed state and black only in the plain idle state, matching
    // the brighter activeColor container.
    val backgroundColor = if (isIdle) {
        Color.White
    } else {
        Color.Black
    }

    // 28dp in pixels, used as the ripple corner radius; SpeakerBar passes a 28dp shape, so the
    // outline follows the button corners.
    val buttonHeight = with(LocalDensity.current) { 28.dp.toPx() }

    Column(modifier = modifier) {
        // The progress bar appears above the button only when showTimer is set and the duration
        // passed as timerId is positive.
        if (showTimer && timerId > 0L) {
            AistProgressBar(
                timerId,
                timerColor,
                onTimerTimeout,
                Modifier.padding(bottom = 4.dp),
            )
        }

        // Only this Box is rotated, so the progress bar above stays upright even when highlighted
        // is set. The ripple modifier sits before graphicsLayer and is drawn unrotated.
        Box(
            modifier = Modifier
                .height(48.dp)
                .animatedRipples(active, dynamicActiveColor, buttonHeight)
                // Turns the button upside down while highlighted
                .graphicsLayer(rotationZ = if (highlighted) 180f else 0f)
        ) {
            // A visible status timer disables the button even when enabled is true. While
            // disabled, the Button shows disabledColor whatever inactiveColor was picked.
            Button(
                modifier = Modifier
                    .fillMaxWidth(),
                onClick = onClick,
                enabled = enabled && !timerVisible,
                shape = shape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = inactiveColor,
                    contentColor = backgroundColor,
                    disabledBackgroundColor = disabledColor,
                    disabledContentColor = backgroundColor,
                ),
                elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
                interactionSource = interactionSource
            ) {
                // In busy or status states the dots take the place of the microphone icon and
                // label.
                if (forever) {
                    ThreeDotsLoadingIndicator(backgroundColor)
                } else {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        Icon(
                            painter = painterResource(id = DrawableIds.ic_mic_simple),
                            contentDescription = null,
                            tint = backgroundColor,
                            modifier = Modifier.size(18.dp),
                        )

                        Spacer(modifier = Modifier.width(6.dp))

                        Text(
                            text = primaryText ?: secondaryText,
                            color = backgroundColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}

/**
 * A pill button of the bottom language row, with an optional progress bar above. Note the roles of
 * the colour parameters: backgroundColor is the idle container and ripple colour, and contentColor
 * becomes the container while selected or pressed. Grey covers the missing-text, highlighted,
 * active and disabled cases.
 */
@Composable
fun LanguageSelectorButton(
    text: String?,
    fallbackText: String,
    enabled: Boolean,
    selected: Boolean,
    isHighlighted: Boolean,
    onClick: () -> Unit,
    shape: RoundedCornerShape,
    backgroundColor: Color,
    contentColor: Color,
    disabledColor: Color,
    modifier: Modifier = Modifier,
    showAist: Boolean = false,
    aistTimeStart: Long = 0L,
    aistTimeEnd: Long = 0L,
    onAistTimeout: () -> Unit = {},
    isActive: Boolean = false,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // One grey serves the missing-text, highlighted and active containers and the disabled
    // container alike.
    val emptyRealBackground = Color(0xFFABABAB)
    // Checks run in order: no text, then selected, then highlighted or active, then pressed.
    // Example with LanguageSelectorRow's colours: a selected button gets the darker contentColor,
    // a highlighted one grey, and an idle unpressed one backgroundColor.
    val activeBackground = if (text == null) emptyRealBackground else if (selected) contentColor else if (isHighlighted || isActive) emptyRealBackground else if (isPressed) contentColor else backgroundColor
    // White text in every state that has a dark or grey container; black only on the idle
    // backgroundColor.
    val activeContentColor = if (selected || text == null || isHighlighted || isActive || isPressed) Color.White else Color.Black

    val density = LocalDensity.current
    // 24dp in pixels, the same radius as the 24dp pill shape LanguageSelectorRow passes, so the
    // ripple outline hugs the pill corners.
    val iconSizePx = with(density) { 24.dp.toPx() }

    Column(
        modifier = modifier
    ) {
        // aistTimeStart is the bar's duration; a zero value hides the bar even when showAist is
        // set.
        if (showAist && aistTimeStart > 0) {
            AistProgressBar(
                aistTimeStart,
                aistTimeEnd,
                onAistTimeout,
                Modifier.padding(bottom = 4.dp)
            )
        }

        // Ripples run only while selected and use backgroundColor, the brighter tone, around the
        // darker selected container.
        Box(
            modifier = Modifier
                .height(48.dp)
                .animatedRipples(selected, backgroundColor, iconSizePx)
        ) {
            // A visible progress bar disables the button regardless of enabled.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled && !showAist,
                interactionSource = interactionSource,
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp,
                    disabledElevation = 0.dp
                ),
                shape = shape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = activeBackground,
                    contentColor = activeContentColor,
                    disabledBackgroundColor = emptyRealBackground,
                    disabledContentColor = activeContentColor
                )
            ) {
                if (isHighlighted || isActive) {
                    // While highlighted or active, the indicator takes the place of the label
                    ThreeDotsLoadingIndicator(activeContentColor)
                } else {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_mic_simple),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = activeContentColor
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = text ?: fallbackText,
                            color = activeContentColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}

/**
 * Full-width speak button used in tablet portrait layouts, with its progress bar underneath.
 * isLocked marks that some side is being spoken; only the active button stays enabled then.
 * isPending, fed from a non-None statusTarget, disables the button and swaps its label for dots.
 */
@Composable
fun TabletFullWidthSpeakButton(
    text: String?,
    isActive: Boolean,
    isLocked: Boolean,
    isFlipped: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showTimer: Boolean = false,
    elapsed: Long = 0L,
    total: Long = 0L,
    onAistClick: () -> Unit = {},
    isPending: Boolean = false
) {
    val tabletRed = Color(0xFFFF5D1F)
    val phoneRed = Color(0xFFB43300)
    val disabledGrey = Color(0xFFABABAB)

    val contentColor = Color.Black
    val disabledLabelContentColor = Color.White
    val localizedSpeakFallback = stringResource(AppStrings.select_i_speak_language)
    val shape = RoundedCornerShape(28.dp)
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val shouldUseDefaultLabel = text == null
    // Example: text present, isLocked true and isActive false gives false, so while one side
    // speaks the other tablet button cannot be pressed. isPending disables it in every case.
    val isEnabled = !shouldUseDefaultLabel && (!isLocked || isActive) && !isPending
    // Dots show for any pending status, or for a labelled button locked out by the other side. A
    // button without text keeps its fallback label instead.
    val showLoader = isPending || (isLocked && !isActive && text != null)

    // The order matters: a missing label gives grey before anything else, and an active button
    // stays dark red even when showLoader is also true.
    val containerColor = when {
        shouldUseDefaultLabel -> disabledGrey
        isActive -> phoneRed
        showLoader -> disabledGrey
        pressed -> phoneRed
        else -> tabletRed
    }

    // White on every dark or grey container; black only on the bright idle colour.
    val labelContentColor = if (isActive || shouldUseDefaultLabel || showLoader || pressed)
        disabledLabelContentColor else contentColor

    // Corner radius of the button in pixels, used by the active highlight
    val ripplePx = with(LocalDensity.current) { 28.dp.toPx() }

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // The rotation is applied to this Box only, so on a flipped button the progress bar below
        // is not turned. The ripple outline sits outside the rotated layer.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .animatedRipples(isActive, tabletRed, ripplePx)
                .graphicsLayer(rotationZ = if (isFlipped) 180f else 0f)
        ) {
            // While disabled, the container falls back to disabledGrey whatever containerColor
            // says, and the content keeps labelContentColor.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxSize(),
                enabled = isEnabled,
                interactionSource = interactionSource,
                elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
                shape = shape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = containerColor,
                    contentColor = labelContentColor,
                    disabledBackgroundColor = disabledGrey,
                    disabledContentColor = labelContentColor
                )
            ) {
                if (showLoader) {
                    ThreeDotsLoadingIndicator(labelContentColor)
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                        Icon(
                            painter = painterResource(DrawableIds.ic_mic_simple),
                            contentDescription = null,
                            tint = labelContentColor,
                            modifier = Modifier.size(20.dp)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = text ?: localizedSpeakFallback,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            color = labelContentColor,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }

        // elapsed is passed as the bar's durationMillis and total as its startedAtMillis; the bar
        // is hidden while elapsed is zero or less.
        if (showTimer && elapsed > 0L) {
            AistProgressBar(
                elapsed,
                total,
                onAistClick,
                Modifier.padding(top = 6.dp)
            )
        }
    }
}

/**
 * Three 8dp dots in a row that swell one after another in a repeating 900 ms cycle.
 */
@Composable
fun ThreeDotsLoadingIndicator(
    color: Color,
    modifier: Modifier = Modifier
) {
    val transition = rememberInfiniteTransition(label = "dots")
    // One shared 0 to 1 value per cycle drives all three dots, which keeps them in step with each
    // other.
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "dots_progress"
    )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Dot index owns the window from index/3 to (index+1)/3 of the cycle, about 300 ms each,
        // and stays at scale 1 outside it.
        repeat(3) { index ->
            val phase = index / 3f
            val localProgress = progress
            // Each dot pulses during its own third of the animation cycle
            val scale = if (localProgress < phase || localProgress >= (index + 1) / 3f) {
                1f
            } else {
                // Example: progress 0.5 on dot 1 gives local (0.5 - 0.333) * 3 = 0.5, and
                // sin(0.5π) = 1 gives the peak scale 1.45. Scale rises and falls back to 1 at both
                // window edges.
                val local = (localProgress - phase) * 3f
                1f + 0.45f * sin(local * Math.PI).toFloat()
            }
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .graphicsLayer(scaleX = scale, scaleY = scale)
                    .background(color, CircleShape)
            )
        }
    }
}

/**
 * Translator screen: picks a tablet portrait, landscape or phone layout from the
 * available size and arranges the language panes, captioning and controls.
 */
@Composable
fun TranslatorScreen(
    state: TranslatorState,
    onFirstLanguageClick: () -> Unit,
    onSecondLanguageClick: () -> Unit,
    onSpeakClick: (SpeakTarget) -> Unit,
    onFirstCaptioningReady: (CaptioningWidget) -> Unit,
    onSecondCaptioningReady: (CaptioningWidget) -> Unit,
    onSettingsClick: () -> Unit,
    onStatusClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Painted behind the entire screen, so every gap between panes shows this colour.
    val outlineColor = colorResource(id = com.lorvotix.seltarix.core.R.color.subtitleBgColorDark)
    // True while either side is being spoken. It is passed as the lock flag, so the other side's
    // button is disabled until speaking ends.
    val hasActiveTarget = state.speakTarget != SpeakTarget.None

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(outlineColor),
    ) {
        // The smaller side decides the size class, so rotating a device does not change it. For
        // example, 800x1280dp gives 800 >= 600, which counts as a tablet.
        val isTablet = minOf(maxWidth, maxHeight) >= 600.dp
        // Equal width and height count as portrait.
        val isLandscape = maxWidth > maxHeight
        // A tablet in landscape is not tablet portrait and uses the landscape branch like a phone.
        val isTabletPortrait = isTablet && !isLandscape
        // InvertedTop turns the upper controls 180 degrees so they face a person sitting opposite,
        // and on phones it also swaps which language sits on top.
        val isInvertedTop = state.layoutMode == TranslatorLayoutMode.InvertedTop

        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Three arrangements: tablet portrait (inverted or not), any landscape, and phone
            // portrait.
            if (isTabletPortrait) {
                if (isInvertedTop) {
                    // The inverted tablet layout stacks a flipped speak button for the first
                    // language, two side-by-side caption panes, and an upright button for the
                    // second language. The top bar is drawn over the middle.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .windowInsetsPadding(WindowInsets.navigationBars),
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            // Positional mapping: isLocked gets hasActiveTarget, isFlipped is
                            // true, the timer shows when statusTarget is First, and isPending is
                            // any non-None statusTarget.
                            TabletFullWidthSpeakButton(
                                state.firstLanguage?.let { languageName(it) },
                                state.speakTarget == SpeakTarget.First,
                                hasActiveTarget,
                                true,
                                { onSpeakClick(SpeakTarget.First) },
                                Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
                                state.statusTarget == SpeakTarget.First,
                                state.statusDurationMillis,
                                state.statusStartMillis,
                                onStatusClick,
                                state.statusTarget != SpeakTarget.None,
                            )

                            // The left pane is mirrored and carries the first language's captions;
                            // each pane shows its placeholder while its captioning is disabled.
                            Row(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(16.dp),
                            ) {
                                CaptionPaneNoButton(
                                    Modifier
                                        .weight(1f)
                                        .fillMaxHeight()
                                        .padding(start = 20.dp, top = 14.dp, bottom = 14.dp),
                                    true,
                                    onFirstCaptioningReady,
                                    !state.firstCaptioningEnabled,
                                )
                                CaptionPaneNoButton(
                                    Modifier
                                        .weight(1f)
                                        .fillMaxHeight()
                                        .padding(top = 14.dp, end = 20.dp, bottom = 14.dp),
                                    false,
                                    onSecondCaptioningReady,
                                    !state.secondCaptioningEnabled,
                                )
                            }

                            TabletFullWidthSpeakButton(
                                state.secondLanguage?.let { languageName(it) },
                                state.speakTarget == SpeakTarget.Second,
                                hasActiveTarget,
                                false,
                                { onSpeakClick(SpeakTarget.Second) },
                                Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                                state.statusTarget == SpeakTarget.Second,
                                state.statusDurationMillis,
                                state.statusStartMillis,
                                onStatusClick,
                                state.statusTarget != SpeakTarget.None,
                            )
                        }

                        // Declared after the Column inside the Box, so it is drawn on top.
                        // CenterEnd places it at mid-height, over the caption row, and status bar
                        // insets are skipped.
                        TranslatorTopBar(
                            onSettingsClick,
                            false,
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterEnd)
                                .padding(horizontal = 12.dp),
                        )
                    }
                } else {
                    // The upright tablet layout puts the top bar above two side-by-side
                    // CaptionPanes, each with its button below its captions.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .windowInsetsPadding(WindowInsets.navigationBars),
                    ) {
                        TranslatorTopBar(
                            onSettingsClick,
                            false,
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp),
                        )

                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                        ) {
                            // With showHeader false, the Change button and so onFirstLanguageClick
                            // are not shown. Each pane's timer appears only when statusTarget
                            // names its side.
                            CaptionPane(
                                state.firstLanguage?.let { languageName(it) },
                                state.showFirstLanguageName,
                                state.speakTarget == SpeakTarget.First,
                                hasActiveTarget,
                                onFirstLanguageClick,
                                { onSpeakClick(SpeakTarget.First) },
                                onFirstCaptioningReady,
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .padding(start = 20.dp, bottom = 20.dp),
                                showHeader = false,
                                showPlaceholder = !state.firstCaptioningEnabled,
                                showTimer = state.statusTarget == SpeakTarget.First,
                                timerValue = state.statusDurationMillis,
                                timerLimit = state.statusStartMillis,
                                onTimerClick = onStatusClick,
                                showSelectTranslationHint = state.statusTarget != SpeakTarget.None,
                            )

                            CaptionPane(
                                state.secondLanguage?.let { languageName(it) },
                                state.showSecondLanguageName,
                                state.speakTarget == SpeakTarget.Second,
                                hasActiveTarget,
                                onSecondLanguageClick,
                                { onSpeakClick(SpeakTarget.Second) },
                                onSecondCaptioningReady,
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .padding(end = 20.dp, bottom = 20.dp),
                                showHeader = false,
                                showPlaceholder = !state.secondCaptioningEnabled,
                                showTimer = state.statusTarget == SpeakTarget.Second,
                                timerValue = state.statusDurationMillis,
                                timerLimit = state.statusStartMillis,
                                onTimerClick = onStatusClick,
                                showSelectTranslationHint = state.statusTarget != SpeakTarget.None,
                            )
                        }
                    }
                }
            } else if (isLandscape) {
                // Positional mapping: isRotated comes from InvertedTop, the speaking flag from
                // hasActiveTarget, onSettingsClick becomes onRequestLanguageSwitch, and
                // onStatusClick becomes onRequestStopSpeaking.
                LandscapeLayout(
                    state,
                    isInvertedTop,
                    hasActiveTarget,
                    onSpeakClick,
                    onFirstCaptioningReady,
                    onSecondCaptioningReady,
                    onSettingsClick,
                    onStatusClick,
                )
            } else {
                // Phone portrait. BottomLanguageButtons moves the speak buttons out of the panes
                // into a LanguageSelectorRow at the bottom; other modes keep a button in each
                // pane.
                val isButtonsLayout = state.layoutMode == TranslatorLayoutMode.BottomLanguageButtons
                val showLanguageButton = state.layoutMode != TranslatorLayoutMode.BottomLanguageButtons
                // InvertedTop swaps every top-pane input to the second language, and the bottom
                // pane to the first: target, label, widget callback and placeholder state.
                // Example: inverted, tapping the top button sends SpeakTarget.Second.
                val firstLanguageToggleTarget =
                    if (isInvertedTop) SpeakTarget.Second else SpeakTarget.First
                val secondLanguageToggleTarget =
                    if (isInvertedTop) SpeakTarget.First else SpeakTarget.Second
                val firstLanguageToggleLabel = if (isInvertedTop) {
                    state.secondLanguage?.let { languageName(it) }
                } else {
                    state.firstLanguage?.let { languageName(it) }
                }
                val secondLanguageToggleLabel = if (isInvertedTop) {
                    state.firstLanguage?.let { languageName(it) }
                } else {
                    state.secondLanguage?.let { languageName(it) }
                }
                // Destructured so the widget callbacks follow the same swap as the labels and
                // targets.
                val (firstLanguageOnCaptioningReady, secondLanguageOnCaptioningReady) = if (isInvertedTop) {
                    onSecondCaptioningReady to onFirstCaptioningReady
                } else {
                    onFirstCaptioningReady to onSecondCaptioningReady
                }
                val firstLanguageToggled = if (isInvertedTop) {
                    state.secondCaptioningEnabled
                } else {
                    state.firstCaptioningEnabled
                }
                val secondLanguageToggled = if (isInvertedTop) {
                    state.firstCaptioningEnabled
                } else {
                    state.secondCaptioningEnabled
                }
                // Leaves room at the top for the settings button of the bottom-buttons layout.
                val insetsModifier = if (isButtonsLayout) {
                    Modifier
                        .windowInsetsPadding(WindowInsets.navigationBars)
                        .padding(top = 56.dp)
                } else {
                    Modifier.windowInsetsPadding(WindowInsets.navigationBars)
                }

                // The two panes share the remaining height equally through weight(1f), with the
                // optional top bar between them.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .then(insetsModifier),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Positional mapping: the label doubles as ttsText, both captions and button
                    // flip when inverted, the header is hidden, and the button is shown only
                    // outside the buttons layout. When shown, the button sits above the captions,
                    // next to the top edge.
                    CaptionPane(
                        firstLanguageToggleLabel,
                        state.showFirstLanguageName,
                        state.speakTarget == firstLanguageToggleTarget,
                        hasActiveTarget,
                        onFirstLanguageClick,
                        { onSpeakClick(firstLanguageToggleTarget) },
                        firstLanguageOnCaptioningReady,
                        firstLanguageToggleLabel,
                        Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                        isInvertedTop,
                        isInvertedTop,
                        false,
                        showLanguageButton,
                        !isButtonsLayout,
                        !firstLanguageToggled,
                        !isButtonsLayout && state.statusTarget == firstLanguageToggleTarget,
                        state.statusDurationMillis,
                        state.statusStartMillis,
                        onStatusClick,
                        state.statusTarget != SpeakTarget.None,
                    )

                    // Outside the buttons layout, the top bar sits between the two panes without
                    // status bar insets.
                    if (!isButtonsLayout) {
                        TranslatorTopBar(
                            onSettingsClick,
                            false,
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp),
                        )
                    }

                    // The bottom pane is never flipped and keeps its button below the captions.
                    // Its timer is suppressed in the buttons layout, where LanguageSelectorRow
                    // shows its own.
                    CaptionPane(
                        secondLanguageToggleLabel,
                        state.showSecondLanguageName,
                        state.speakTarget == secondLanguageToggleTarget,
                        hasActiveTarget,
                        onSecondLanguageClick,
                        { onSpeakClick(secondLanguageToggleTarget) },
                        secondLanguageOnCaptioningReady,
                        secondLanguageToggleLabel,
                        Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                        showHeader = false,
                        showButton = showLanguageButton,
                        showPlaceholder = !secondLanguageToggled,
                        showTimer = !isButtonsLayout && state.statusTarget == secondLanguageToggleTarget,
                        timerValue = state.statusDurationMillis,
                        timerLimit = state.statusStartMillis,
                        onTimerClick = onStatusClick,
                        showSelectTranslationHint = state.statusTarget != SpeakTarget.None,
                    )

                    // The row gets the second language in its first slot, and each slot's click
                    // speaks that slot's language, so the row's crossed selection lights the
                    // button of the language being spoken.
                    if (isButtonsLayout) {
                        LanguageSelectorRow(
                            state.secondLanguage?.let { languageName(it) },
                            state.firstLanguage?.let { languageName(it) },
                            state.speakTarget,
                            { onSpeakClick(SpeakTarget.Second) },
                            { onSpeakClick(SpeakTarget.First) },
                            Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                            state.statusTarget,
                            state.statusDurationMillis,
                            state.statusStartMillis,
                            onStatusClick,
                        )
                    }
                }

                // Declared after the Column in the same Box, so it overlays the top edge with
                // status bar insets, inside the 56dp gap the column leaves.
                if (isButtonsLayout) {
                    TranslatorTopBar(
                        onSettingsClick,
                        modifier = Modifier.align(Alignment.TopCenter),
                    )
                }
            }
        }
    }
}

/**
 * Fills from the already elapsed share of [durationMillis] up to full over the remaining time,
 * then calls [onFinished].
 */
@Composable
internal fun AistProgressBar(
    durationMillis: Long,
    startedAtMillis: Long,
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Measured from the wall clock at each composition; a start time of 0 means no time has passed
    // yet.
    val elapsed = if (startedAtMillis > 0L) {
        System.currentTimeMillis() - startedAtMillis
    } else {
        0L
    }
    // Example: a 10000 ms duration started 4000 ms ago gives 0.4, and remainingMillis becomes
    // 6000. A zero duration gives 0 and nothing remaining. Elapsed time past the duration caps at
    // 1.
    val initialFraction = if (durationMillis > 0L) {
        (elapsed.toFloat() / durationMillis).coerceIn(0f, 1f)
    } else {
        0f
    }
    // Never negative, so a bar that is already overdue finishes at once.
    val remainingMillis = (durationMillis - elapsed).coerceAtLeast(0L)

    // Keyed on durationMillis only: a new start time with the same duration keeps the running
    // animation and its progress.
    val progress = remember(durationMillis) { Animatable(initialFraction) }

    // Restarts when durationMillis changes, cancelling the previous run. onFinished is called
    // after the fill completes, immediately when nothing remains, and never for a run cancelled
    // before it finished.
    LaunchedEffect(durationMillis) {
        if (remainingMillis > 0L) {
            progress.animateTo(
                targetValue = 1f,
                animationSpec = tween(
                    durationMillis = remainingMillis.toInt(),
                    delayMillis = 0,
                    easing = LinearEasing
                )
            )
        }
        onFinished()
    }

    val trackColor = Color.White.copy(alpha = 0.25f)
    val fillColor = Color(0xFFFF5D1F)

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(DrawableIds.ic_volume_ununmuted_white),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
        // The track is 6dp tall. The inner fill reads progress.value during composition, so it
        // recomposes on every animation frame to widen.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(6.dp)
                .background(trackColor, RoundedCornerShape(3.dp))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(fraction = progress.value)
                    .background(fillColor, RoundedCornerShape(3.dp))
            )
        }
    }
}

/**
 * A row of two equal-width LanguageSelectorButtons for the phone buttons layout. A button counts
 * as selected when the opposite SpeakTarget is spoken, and it shows dots while the other one is.
 * activeBorderColor and highlightColor carry the progress bar's duration and start time, and
 * activeTarget decides which button shows the bar.
 */
@Composable
@Suppress("LongParameterList")
fun LanguageSelectorRow(
    firstLanguage: String?,
    secondLanguage: String?,
    speakTarget: SpeakTarget,
    onFirstClick: () -> Unit,
    onSecondClick: () -> Unit,
    modifier: Modifier = Modifier,
    activeTarget: SpeakTarget = SpeakTarget.None,
    activeBorderColor: Long = 0L,
    highlightColor: Long = 0L,
    onDefaultAction: () -> Unit = {},
) {
    val promptTextDefault = stringResource(R.string.select_i_speak_language)
    val defaultContentColorValue = colorResource(id = com.lorvotix.seltarix.core.R.color.white)
    val localHighlight = Color(0xFFFF5D1F)
    val localIdle = Color(0xFFB43300)
    val pillShape = RoundedCornerShape(24.dp)
    // Each flag is read crossed: the first button is selected while Second is spoken, the second
    // button while First is.
    val isSpeakingSecond = speakTarget == SpeakTarget.Second
    val isSpeakingFirst = speakTarget == SpeakTarget.First
    val isLocked = speakTarget != SpeakTarget.None
    // Any status target marks both buttons active, which turns both grey with dots.
    val hasActiveTarget = activeTarget != SpeakTarget.None
    // A language can be picked while nothing is spoken yet or while the other language is spoken
    val isSecondEnabled = secondLanguage != null && (!isLocked || isSpeakingFirst)
    val isFirstEnabled = firstLanguage != null && (!isLocked || isSpeakingSecond)

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This button shows the bar when activeTarget is Second. It is highlighted, greyed with
        // dots, whenever something is spoken and its own target is not.
        LanguageSelectorButton(
            text = firstLanguage,
            fallbackText = promptTextDefault,
            enabled = isFirstEnabled,
            selected = isSpeakingSecond,
            isHighlighted = isLocked && !isSpeakingSecond,
            onClick = onFirstClick,
            shape = pillShape,
            backgroundColor = localHighlight,
            contentColor = localIdle,
            disabledColor = defaultContentColorValue,
            modifier = Modifier.weight(1f),
            showAist = activeTarget == SpeakTarget.Second,
            aistTimeStart = activeBorderColor,
            aistTimeEnd = highlightColor,
            onAistTimeout = onDefaultAction,
            isActive = hasActiveTarget
        )

        // Same wiring with the roles swapped: selected while First is spoken, and showing the bar
        // when activeTarget is First.
        LanguageSelectorButton(
            text = secondLanguage,
            fallbackText = promptTextDefault,
            enabled = isSecondEnabled,
            selected = isSpeakingFirst,
            isHighlighted = isLocked && !isSpeakingFirst,
            onClick = onSecondClick,
            shape = pillShape,
            backgroundColor = localHighlight,
            contentColor = localIdle,
            disabledColor = defaultContentColorValue,
            modifier = Modifier.weight(1f),
            showAist = activeTarget == SpeakTarget.First,
            aistTimeStart = activeBorderColor,
            aistTimeEnd = highlightColor,
            onAistTimeout = onDefaultAction,
            isActive = hasActiveTarget
        )
    }
}

// Top bar with a back button at the start and the small logo in the centre.
@Composable
fun TranslatorTopBar(
    onBack: () -> Unit,
    showInsets: Boolean = true,
    modifier: Modifier = Modifier
) {
    // Callers drawing the bar between or beside other content pass false, so status bar insets are
    // applied only to a bar at the top edge.
    val insetsModifier = if (showInsets) {
        Modifier.windowInsetsPadding(WindowInsets.statusBars)
    } else {
        Modifier
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(insetsModifier)
            .height(56.dp)
            .padding(horizontal = 12.dp, vertical = 6.dp)
    ) {
        // Aligned to the start edge while the logo is centred in the same Box, so the logo stays
        // centred whatever the button's width.
        IconButton(
            onClick = onBack,
            modifier = Modifier.align(Alignment.CenterStart)
        ) {
            Icon(
                imageVector = BackArrow,
                contentDescription = stringResource(id = R.string.back),
                tint = InterPearlWhite
            )
        }
        Icon(
            painter = painterResource(id = DrawableIds.ic_small_logo),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
            tint = Color(0xFFFF5D1F)
        )
    }
}

/**
 * Bottom row of the landscape layout: two equally weighted language buttons around a middle
 * cluster with the speak-original button and the logo. Only the first button follows isRotated.
 * The selection is crossed: the first button counts as selected while Second is spoken, the second
 * while First is. The progress slots take the duration before the start time, as AistProgressBar.
 */
@Composable
fun SpeakerBar(
    firstLanguage: String?,
    secondLanguage: String?,
    speakTarget: SpeakTarget,
    isSpeaking: Boolean,
    isRotated: Boolean,
    onFirstLanguageClick: () -> Unit,
    onSecondLanguageClick: () -> Unit,
    onSpeakOriginalClick: () -> Unit,
    modifier: Modifier = Modifier,
    isFirstStatusTarget: Boolean = false,
    isSecondStatusTarget: Boolean = false,
    statusDurationMillis: Long = 0L,
    statusStartMillis: Long = 0L,
    onStatusClick: () -> Unit = {},
    hasStatus: Boolean = false,
) {
    // Shown in place of a missing language name, on a disabled button.
    val hintText = stringResource(AppStrings.select_i_speak_language)
    val accentColor = Color(0xFFFF5D1F)
    val accentPressedColor = Color(0xFFB43300)
    val disabledColor = Color(0xFFABABAB)
    val buttonShape = RoundedCornerShape(28.dp)
    val firstSelected = speakTarget == SpeakTarget.Second
    val secondSelected = speakTarget == SpeakTarget.First
    // A button is enabled when it has a label and either nothing is spoken or it is the selected
    // one; while another language is spoken it shows as busy.
    val firstEnabled = firstLanguage != null && (!isSpeaking || firstSelected)
    val secondEnabled = secondLanguage != null && (!isSpeaking || secondSelected)
    // Example: while speaking with Second as the target, firstSelected is true, so secondBusy
    // becomes true when a second language is set, and that button shows dots.
    val firstBusy = isSpeaking && !firstSelected && firstLanguage != null
    val secondBusy = isSpeaking && !secondSelected && secondLanguage != null

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        // Positional mapping: selected goes to active, busy to speaking, isRotated to highlighted,
        // and the status duration and start time fill the timer slots.
        LandscapeSpeakButton(
            firstLanguage,
            hintText,
            firstEnabled,
            firstSelected,
            firstBusy,
            isRotated,
            onFirstLanguageClick,
            buttonShape,
            accentColor,
            accentPressedColor,
            disabledColor,
            Modifier.weight(1f),
            isFirstStatusTarget,
            statusDurationMillis,
            statusStartMillis,
            onStatusClick,
            hasStatus,
        )
        // The middle cluster takes only its natural width; the two weighted buttons share
        // everything else.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Calls onSpeakOriginalClick, which LandscapeLayout fills with its
            // onRequestLanguageSwitch.
            IconButton(onClick = onSpeakOriginalClick) {
                Icon(
                    painter = painterResource(DrawableIds.ic_mic_simple),
                    contentDescription = null,
                    tint = Color.White,
                )
            }
            Icon(
                painter = painterResource(DrawableIds.ic_small_logo),
                contentDescription = null,
                tint = accentColor,
            )
        }
        // The second button is never rotated.
        LandscapeSpeakButton(
            secondLanguage,
            hintText,
            secondEnabled,
            secondSelected,
            secondBusy,
            false,
            onSecondLanguageClick,
            buttonShape,
            accentColor,
            accentPressedColor,
            disabledColor,
            Modifier.weight(1f),
            isSecondStatusTarget,
            statusDurationMillis,
            statusStartMillis,
            onStatusClick,
            hasStatus,
        )
    }
}
