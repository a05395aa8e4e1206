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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvotix.seltarix.main.R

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
    // Shared with the Button so its press state can drive the colours above.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    val emptyRealBackground = Color(0xFFABABAB)
    // Order sets precedence: a null text always shows grey, and selection beats highlight, active
    // and press. Highlighted or active shows grey, a press shows contentColor, otherwise
    // backgroundColor.
    val activeBackground = if (text == null) emptyRealBackground else if (selected) contentColor else if (isHighlighted || isActive) emptyRealBackground else if (isPressed) contentColor else backgroundColor
    // White content on every branch except the plain backgroundColor one, so only the idle,
    // unselected, unpressed button with text uses black.
    val activeContentColor = if (selected || text == null || isHighlighted || isActive || isPressed) Color.White else Color.Black

    val density = LocalDensity.current
    // Converted with the current density so animatedRipples gets a pixel value.
    val iconSizePx = with(density) { 24.dp.toPx() }

    Column(
        modifier = modifier
    ) {
        // An aistTimeStart of 0, the default, means there is no countdown, so the bar is skipped
        // even when showAist is set.
        if (showAist && aistTimeStart > 0) {
            AistProgressBar(
                aistTimeStart,
                aistTimeEnd,
                onAistTimeout,
                Modifier.padding(bottom = 4.dp)
            )
        }

        Box(
            modifier = Modifier
                .height(48.dp)
                .animatedRipples(selected, backgroundColor, iconSizePx)
        ) {
            // Disabled while the progress bar shows, so no tap lands during the countdown. The
            // disabled state reuses activeContentColor so the label does not dim, and it always
            // uses the grey background.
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
                    showAistTimer(activeContentColor)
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
                        // A null text means no language yet, so fallbackText is shown on the grey
                        // background.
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
