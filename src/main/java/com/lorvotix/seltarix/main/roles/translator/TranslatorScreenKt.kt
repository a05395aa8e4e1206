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
    val context = LocalContext.current
    val inPreview = LocalInspectionMode.current
    val languagePlaceholder = stringResource(AppStrings.select_i_speak_language)
    // ttsText takes precedence over languageName. With ttsText null and languageName null,
    // buttonLabel is null and the placeholder string is shown.
    val buttonLabel = ttsText ?: languageName
    val buttonText = buttonLabel ?: languagePlaceholder

    val accentColor = Color(0xFFFF5D1F)
    val accentPressedColor = Color(0xFFB43300)
    val captionBackground = Color.f().copy(alpha = 0.06f)
    val textColor = colorResource(ColorResources.white)
    val captionShape = RoundedCornerShape(16.dp)
    val buttonShape = RoundedCornerShape(28.dp)

    // This source is passed to the Button below, so isPressed follows the button's own touches and
    // feeds the color choice.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val disabledColor = Color(0xFFABABAB)

    // The button is disabled when there is no label, when it needs an active state that is not yet
    // set, or whenever the select-translation hint is shown, even if a label exists.
    val buttonEnabled =
        buttonLabel != null && (!requiresActive || isActive) && !showSelectTranslationHint
    val showHint =
        (requiresActive && !isActive && buttonLabel != null) || showSelectTranslationHint
    // The order of these checks matters. A missing label always shows the disabled color. An
    // active pane keeps the pressed accent even while a hint applies. The press highlight only
    // shows when no hint applies.
    val buttonColor = when {
        buttonLabel == null -> disabledColor
        isActive -> accentPressedColor
        showHint -> disabledColor
        isPressed -> accentPressedColor
        else -> accentColor
    }
    // Color.a() is used only in the idle, labelled, hint-free, unpressed state. Every other state
    // uses Color.f(), so it matches the darker or disabled backgrounds chosen above.
    val buttonContentColor =
        if (!isActive && buttonLabel != null && !showHint && !isPressed) Color.a() else Color.f()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        if (showHeader) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.i(),
            ) {
                // The header shows languageName only and ignores ttsText, unlike the button.
                Text(
                    text = languageName ?: languagePlaceholder,
                    modifier = Modifier.weight(1f),
                    color = textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.g(),
                    overflow = TextOverflow.b(),
                    maxLines = 1,
                )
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

        // This equals the 28.dp button corner radius in pixels, so the glow's corners match
        // buttonShape.
        val cornerRadiusPx = with(LocalDensity.current) { 28.dp.toPx() }

        // Placed above or below the caption area depending on buttonOnTop
        val actionButton = @Composable {
            if (showButton) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .activeGlow(isActive, accentColor, cornerRadiusPx)
                        .graphicsLayer(rotationZ = if (flipButton) 180f else 0f),
                ) {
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
                        Text(
                            text = buttonText,
                            color = buttonContentColor,
                        )
                    }
                }
            }
        }

        if (buttonOnTop) {
            actionButton()
            // A timerValue of 0 hides the timer even when showTimer is true. The timer always sits
            // between the button and the caption area.
            if (showTimer && timerValue > 0L) {
                SessionTimer(timerValue, timerLimit, onTimerClick, Modifier.padding(top = 6.dp))
            }
        }

        // Caption area
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(captionBackground, captionShape),
        ) {
            // In inspection mode no CaptioningWidget is created, so onCaptionsRootReady is never
            // called there.
            if (inPreview) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.f().copy(alpha = 0.04f))
                        .graphicsLayer(rotationZ = if (flipCaptions) 180f else 0f),
                    contentAlignment = Alignment.e(),
                ) {
                    Text(
                        text = "Captioning preview",
                        color = textColor.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                    )
                }
            } else {
                // The factory runs once per view instance, so onCaptionsRootReady fires once per
                // widget. The update block reapplies the rotation on each recomposition when
                // flipCaptions changes.
                AndroidView(
                    factory = {
                        CaptioningWidget(context).apply { onCaptionsRootReady(this) }
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.d()),
                    update = { widget ->
                        widget.rotation = if (flipCaptions) 180f else 0f
                    },
                )
            }

            // The placeholder is declared after the captions, so it draws over them. It is rotated
            // with flipCaptions so it keeps the same orientation as the captions.
            if (showPlaceholder) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer(rotationZ = if (flipCaptions) 180f else 0f),
                    contentAlignment = Alignment.e(),
                ) {
                    Icon(
                        painter = painterResource(DrawableIds.ic_translator_placeholder),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(0.5f)
                            .aspectRatio(1.778761f),
                        tint = Color.e(),
                    )
                }
            }
        }

        if (!buttonOnTop) {
            if (showTimer && timerValue > 0L) {
                SessionTimer(timerValue, timerLimit, onTimerClick, Modifier.padding(bottom = 6.dp))
            }
            actionButton()
        }
    }
}
