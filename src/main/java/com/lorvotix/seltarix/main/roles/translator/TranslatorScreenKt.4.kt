package com.lorvotix.seltarix.main.roles.translator

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvotix.seltarix.main.DrawableIds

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
    // Remembered so the same source survives recomposition; the Button reports presses into it,
    // which drives isPressed.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState().value

    val dynamicActiveColor = activeColor
    // A null primaryText marks the button unavailable; the label then falls back to secondaryText.
    val isUnavailable = primaryText == null
    // Speaking or a visible timer both swap the mic and label for the timer content.
    val forever = speaking || timerVisible

    // Branch order matters: an unavailable label wins over everything, and active wins over
    // speaking, timer and press, so a pressed active button keeps idleColor.
    val inactiveColor = when {
        isUnavailable -> disabledColor
        active -> idleColor
        forever -> disabledColor
        isPressed -> idleColor
        else -> dynamicActiveColor
    }

    // Content color: black only in the plain idle state, white otherwise
    val isIdle = active || isUnavailable || forever || isPressed
    val backgroundColor = if (isIdle) {
        Color.White
    } else {
        Color.Black
    }

    // Converted with the current density, so at density 2.0 this is 56 px.
    val buttonHeight = with(LocalDensity.current) { 28.dp.toPx() }

    Column(modifier = modifier) {
        // The progress bar needs both the flag and a positive id; the default id of 0 keeps it
        // hidden.
        if (showTimer && timerId > 0L) {
            AistProgressBar(
                timerId,
                timerColor,
                onTimerTimeout,
                Modifier.padding(bottom = 4.dp),
            )
        }

        Box(
            modifier = Modifier
                .height(48.dp)
                .animatedRipples(active, dynamicActiveColor, buttonHeight)
                // Turns the button upside down while highlighted
                .graphicsLayer(rotationZ = if (highlighted) 180f else 0f)
        ) {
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
                if (forever) {
                    showAistTimer(backgroundColor)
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

                        // Limited to one line with an ellipsis so long labels cannot grow the
                        // fixed 48 dp box.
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
