package com.lorvotix.seltarix.main.roles.translator

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvotix.seltarix.main.AppStrings
import com.lorvotix.seltarix.main.DrawableIds
import kotlin.math.sin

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
    // Enabled only with a real label and no pending request; a locked button stays clickable while
    // it is the active one.
    val isEnabled = !shouldUseDefaultLabel && (!isLocked || isActive) && !isPending
    // The loader needs a non-null text, so the default label is never replaced by a loader.
    val showLoader = isPending || (isLocked && !isActive && text != null)

    // Branch order matters: the default-label grey wins over active, and active wins over the
    // loader grey.
    val containerColor = when {
        shouldUseDefaultLabel -> disabledGrey
        isActive -> phoneRed
        showLoader -> disabledGrey
        pressed -> phoneRed
        else -> tabletRed
    }

    // White is used on every dark or grey background; black appears only on the plain tabletRed
    // state.
    val labelContentColor = if (isActive || shouldUseDefaultLabel || showLoader || pressed)
        disabledLabelContentColor else contentColor

    // Corner radius of the button in pixels, used by the active highlight
    val ripplePx = with(LocalDensity.current) { 28.dp.toPx() }

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .activeGlow(isActive, tabletRed, ripplePx)
                .graphicsLayer(rotationZ = if (isFlipped) 180f else 0f)
        ) {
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
                    showAistTimer(labelContentColor)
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

        // Even with showTimer set, the bar stays hidden until elapsed is above zero.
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

@Composable
fun ThreeDotsLoadingIndicator(
    color: Color,
    modifier: Modifier = Modifier
) {
    // One cycle lasts 900 ms, so each of the three dots pulses for 300 ms.
    val transition = rememberInfiniteTransition(label = "dots")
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
        // Dot index 0 owns progress 0 to 1/3, index 1 owns 1/3 to 2/3, and index 2 owns 2/3 to 1.
        repeat(3) { index ->
            val phase = index / 3f
            val localProgress = progress
            // Each dot pulses during its own third of the animation cycle
            val scale = if (localProgress < phase || localProgress >= (index + 1) / 3f) {
                1f
            } else {
                // This rescales the dot's third to 0..1. For example, progress 0.5 on dot 1 gives
                // (0.5 − 1/3) × 3 = 0.5, so sin(π/2) = 1 and the scale is 1.45.
                val local = (localProgress - phase) * 3f
                // Because sin is 0 at both ends of the third, the scale returns to 1 at each
                // boundary without a jump.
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
