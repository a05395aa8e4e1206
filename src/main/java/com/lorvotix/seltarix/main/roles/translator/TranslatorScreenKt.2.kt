package com.lorvotix.seltarix.main.roles.translator

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.R
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget

@Composable
private fun Modifier.animatedRipples(
    enabled: Boolean,
    rippleColor: Color,
    cornerRadius: Float
): Modifier {
    // When disabled, no transition is created, so nothing animates or redraws.
    if (!enabled) return this

    val transition = rememberInfiniteTransition(label = "ripple")

    // Three ripples, with ripple i delayed by i * 666 ms (0, 666, 1332 ms), so they start
    // staggered instead of growing together.
    val rippleScales = (0 until 3).map { index ->
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 2000,
                    delayMillis = index * 666,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Restart
            ),
            label = "ripple_$index"
        )
    }

    return this.drawBehind {
        val strokeWidth = 2.dp.toPx()
        // Ripples grow at most a third of the height on each side; a 90 px tall box lets a ripple
        // reach 30 px beyond every edge.
        val maxGrowth = size.height * (1f / 3f)

        // Each ripple grows outward from the bounds and fades out as it expands.
        rippleScales.forEach { scaleState ->
            val scale = scaleState.value
            val growth = scale * maxGrowth
            // Opacity falls linearly from 0.7 at the start to 0 at full size; at scale 0.5 it is
            // 0.35.
            val alpha = (1f - scale) * 0.7f

            // The rectangle extends past the bounds by the growth on each side, and its corner
            // radius grows by the same amount so the outline stays concentric with the box.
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
 * With no display names, the plain name is used.
 */
private fun languageName(lang: LanguageInfo): String {
    val key = lang.displayNames.firstOrNull()
    return key ?: lang.name
}

@Composable
fun CaptionPaneNoButton(
    modifier: Modifier = Modifier,
    mirror: Boolean,
    onWidgetCreated: (CaptioningWidget) -> Unit,
    showPlaceholder: Boolean = false
) {
    val context = LocalContext.current
    val isPreview = LocalInspectionMode.current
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
            // The factory runs once per created view, so the callback receives each widget once;
            // only update reruns when mirror changes.
            AndroidView(
                factory = {
                    val widget = CaptioningWidget(context)
                    onWidgetCreated(widget)
                    widget
                },
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent),
                update = { view -> view.rotation = if (mirror) 180f else 0f }
            )
        }

        // The placeholder sits above the widget and takes the same rotation, so it flips with the
        // captions.
        if (showPlaceholder) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer(rotationZ = if (mirror) 180f else 0f),
                contentAlignment = Alignment.Center
            ) {
                // The height follows from the width: a 200 px wide icon is about 112 px tall.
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
