/*
 * Builds the translator screen's Compose UI in a landscape and a portrait arrangement, both driven
 * by a caller-supplied TranslatorState, a muted flag and tap callbacks. Both layouts place the
 * same pieces: a top bar with close and mute buttons, source and target status chips, a Speak to
 * selector and a box that hosts the optional captioning widget. They differ only in order and
 * proportions. No composable here holds state of its own, so the caller owns muting, the speak
 * target and the AIST timer and must recompose with new values after each callback. AIST values
 * flow from a layout through SpeakTargetSelector to only the selected chip, and
 * TranslationStatusChip then swaps its label and dot for a progress bar.
 */
package com.lorvotix.seltarix.main.roles.translator

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvotix.seltarix.main.DrawableIds
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.lorvotix.seltarix.main.R
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding

/**
 * Converts a duration in seconds to milliseconds for AistProgressBar, so 3 becomes 3000, and
 * always passes a start time of 0 and a no-op finish callback.
 */
@Composable
internal fun ThreeDotsLoadingIndicator(
    durationSeconds: Long,
    modifier: Modifier = Modifier,
) {
    AistProgressBar(
        durationMillis = durationSeconds * 1000L,
        startedAtMillis = 0L,
        onFinished = {},
        modifier = modifier,
    )
}

/**
 * Lays out a fixed source chip, a "DM" mark and the close and mute buttons, spread to both ends of
 * the row by SpaceBetween; it only reflects isMuted and never changes it.
 */
@Composable
internal fun translatorTopBar(
    onClose: () -> Unit,
    onMute: () -> Unit,
    isMuted: Boolean,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // This chip gets no AIST arguments, so TranslationStatusChip's defaults keep its timer
        // off, and it always shows its label and a live dot; taps do nothing.
        TranslationStatusChip(
            label = "Interlingua • VK",
            isActive = true,
            isConnected = true,
            isSpeaking = true,
            onClick = {},
            modifier = Modifier,
        )

        Text(
            text = "DM",
            color = Color(0xFFFF4B9A),
            fontSize = 22.sp,
            letterSpacing = (-2).sp,
            modifier = Modifier.padding(horizontal = 8.dp),
        )

        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
            IconButton(
                onClick = onClose,
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF201F22))
            ) {
                Icon(
                    painter = painterResource(DrawableIds.ic_x),
                    contentDescription = "Close",
                    tint = Color(0xFFFF5000),
                    modifier = Modifier.size(18.dp)
                )
            }

            // The icon and tint flip together on isMuted; onMute only reports the tap, so the icon
            // changes only once the caller passes a new isMuted.
            val micIconRes = if (isMuted) DrawableIds.ic_mute else DrawableIds.ic_unmute
            val micTint = if (isMuted) Color(0xFF999999) else Color(0XFFFF5000)
            IconButton(
                onClick = onMute,
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF201F22))
            ) {
                Icon(
                    painter = painterResource(micIconRes),
                    contentDescription = "Mute toggle",
                    tint = micTint,
                    modifier = Modifier.size(18.dp)
                )
            }
        }
    }
}

/**
 * Splits the width 45/55 between an empty black panel and a column of controls, passing the AIST
 * values and target flags from state on to the chips unchanged.
 */
@Composable
internal fun landscapeLayout(
    state: TranslatorState,
    isMuted: Boolean,
    isAistProgressVisible: Boolean = false,
    aistStartedAtMillis: Long = 0L,
    onCloseTapped: () -> Unit,
    onMuteTapped: () -> Unit,
    onSpeakTargetClick: (SpeakTarget) -> Unit,
    onSourceStatusClick: () -> Unit,
    onTargetStatusClick: () -> Unit,
    onAistTimeout: () -> Unit,
    captioningWidget: CaptioningWidget?,
) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // This panel has no content; its weight only reserves the left 45 percent of the width.
        Box(
            modifier = Modifier
                .weight(0.45f)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.Black)
        )
        // The captioning box further down takes weight(1f), so it fills whatever height the
        // fixed-size rows above it leave.
        Column(
            modifier = Modifier.weight(0.55f),
            verticalArrangement = Arrangement.Top
        ) {
            translatorTopBar(
                onClose = onCloseTapped,
                onMute = onMuteTapped,
                isMuted = isMuted,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.size(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = "DM",
                    color = Color(0xFFFF4B9A),
                    fontSize = 22.sp,
                    letterSpacing = (-2).sp,
                )
            }

            Spacer(modifier = Modifier.size(8.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    modifier = Modifier.padding(end = 12.dp),
                    text = "Speak to",
                    color = Color(0xFF1b1b1b),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The same AIST state is passed to both chips. SpeakTargetSelector decides from
                // the selection which chip, if any, shows the timer.
                SpeakTargetSelector(
                    firstLabel = "Sounds",
                    secondLabel = "Subtitles",
                    selected = state.speakTarget,
                    onFirstSelected = { onSpeakTargetClick(SpeakTarget.Speaker) },
                    onSecondSelected = { onSpeakTargetClick(SpeakTarget.Subtitles) },
                    isAistProgressVisible = isAistProgressVisible,
                    aistPublishDelaySeconds = state.aistPublishDelaySeconds,
                    aistStartedAtMillis = aistStartedAtMillis,
                    onAistTimeout = onAistTimeout,
                )
            }

            Spacer(modifier = Modifier.size(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The source chip is hard-wired as active, connected and speaking, so its dot
                // always shows the live state; only the target chip reads its flags from state.
                TranslationStatusChip(
                    label = "Interlingua • VK",
                    isActive = true,
                    isConnected = true,
                    isSpeaking = true,
                    onClick = onSourceStatusClick,
                    modifier = Modifier
                )
                Spacer(modifier = Modifier.size(10.dp))
                TranslationStatusChip(
                    label = "English • RTT",
                    isActive = state.targetActive,
                    isConnected = state.targetConnected,
                    isSpeaking = state.targetSpeaking,
                    onClick = onTargetStatusClick,
                    modifier = Modifier
                )
            }

            Spacer(modifier = Modifier.size(12.dp))

            // When captioningWidget is null this box still takes the remaining height and shows as
            // an empty black rounded area.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.Black),
                contentAlignment = Alignment.Center
            ) {
                captioningWidget?.view()
            }
        }
    }
}

/**
 * Stacks the same controls vertically, with the status chips placed above the Speak to row rather
 * than below it as in landscapeLayout.
 */
@Composable
internal fun portraitLayout(
    state: TranslatorState,
    isMuted: Boolean,
    isAistProgressVisible: Boolean = false,
    aistStartedAtMillis: Long = 0L,
    onCloseTapped: () -> Unit,
    onMuteTapped: () -> Unit,
    onSpeakTargetClick: (SpeakTarget) -> Unit,
    onSourceStatusClick: () -> Unit,
    onTargetStatusClick: () -> Unit,
    onAistTimeout: () -> Unit,
    captioningWidget: CaptioningWidget?,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(16.dp)
    ) {
        translatorTopBar(
            onClose = onCloseTapped,
            onMute = onMuteTapped,
            isMuted = isMuted,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(modifier = Modifier.size(16.dp))

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            Text(
                text = "DM",
                color = Color(0xFFFF4B9A),
                fontSize = 22.sp,
                letterSpacing = (-2).sp,
            )
        }

        Spacer(modifier = Modifier.size(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TranslationStatusChip(
                label = "Interlingua • VK",
                isActive = true,
                isConnected = true,
                isSpeaking = true,
                onClick = onSourceStatusClick,
                modifier = Modifier
            )

            Spacer(modifier = Modifier.size(10.dp))

            TranslationStatusChip(
                label = "English • RTT",
                isActive = state.targetActive,
                isConnected = state.targetConnected,
                isSpeaking = state.targetSpeaking,
                onClick = onTargetStatusClick,
                modifier = Modifier
            )
        }

        Spacer(modifier = Modifier.size(12.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = "Speak to",
                color = Color(0xFF1b1b1b),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )

            // Receives the same AIST arguments as in landscapeLayout, so both orientations show
            // the timer under the same conditions.
            SpeakTargetSelector(
                firstLabel = "Sounds",
                secondLabel = "Subtitles",
                selected = state.speakTarget,
                onFirstSelected = { onSpeakTargetClick(SpeakTarget.Speaker) },
                onSecondSelected = { onSpeakTargetClick(SpeakTarget.Subtitles) },
                isAistProgressVisible = isAistProgressVisible,
                aistPublishDelaySeconds = state.aistPublishDelaySeconds,
                aistStartedAtMillis = aistStartedAtMillis,
                onAistTimeout = onAistTimeout,
            )
        }

        Spacer(modifier = Modifier.size(12.dp))

        // Unlike the landscape version, this captioning box has no clip or background, and with a
        // null widget it is blank space that fills the rest of the column.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            captioningWidget?.view()
        }
    }
}

/**
 * Shows two chips for Speaker and Subtitles, with the chip matching selected marked as speaking;
 * isEnabled applies to both chips alike.
 */
@Composable
internal fun SpeakTargetSelector(
    firstLabel: String,
    secondLabel: String,
    selected: SpeakTarget,
    onFirstSelected: () -> Unit,
    onSecondSelected: () -> Unit,
    isEnabled: Boolean = true,
    isAistProgressVisible: Boolean = false,
    aistPublishDelaySeconds: Long = 0L,
    aistStartedAtMillis: Long = 0L,
    onAistTimeout: () -> Unit = {},
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // Only the selected chip carries the AIST state. The other chip gets a delay of 0 and no
        // progress bar, whatever the caller passes.
        val firstHasAist = selected == SpeakTarget.Speaker
        // If selected is neither Speaker nor Subtitles, both flags are false and neither chip can
        // show the timer. Example: selected Subtitles with a delay of 5 gives the first chip 0 and
        // no bar, and the second chip 5 and the bar.
        val secondHasAist = selected == SpeakTarget.Subtitles

        // The start time is passed unchanged to both chips; only the delay and the visibility flag
        // are gated.
        TranslationStatusChip(
            label = firstLabel,
            isActive = true,
            isConnected = true,
            isSpeaking = selected == SpeakTarget.Speaker,
            onClick = onFirstSelected,
            modifier = Modifier,
            isEnabled = isEnabled,
            aistPublishDelaySeconds = if (firstHasAist) aistPublishDelaySeconds else 0L,
            aistStartedAtMillis = aistStartedAtMillis,
            onAistTimeout = onAistTimeout,
            isAistProgressVisible = firstHasAist && isAistProgressVisible,
        )

        Spacer(modifier = Modifier.width(8.dp))

        TranslationStatusChip(
            label = secondLabel,
            isActive = true,
            isConnected = true,
            isSpeaking = selected == SpeakTarget.Subtitles,
            onClick = onSecondSelected,
            modifier = Modifier,
            isEnabled = isEnabled,
            aistPublishDelaySeconds = if (secondHasAist) aistPublishDelaySeconds else 0L,
            aistStartedAtMillis = aistStartedAtMillis,
            onAistTimeout = onAistTimeout,
            isAistProgressVisible = secondHasAist && isAistProgressVisible,
        )
    }
}

/**
 * Draws a tappable label and status dot, or an AIST progress bar in their place while a timer runs
 * for this chip.
 */
@Composable
internal fun TranslationStatusChip(
    label: String,
    isActive: Boolean,
    isConnected: Boolean,
    isSpeaking: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    aistPublishDelaySeconds: Long = 0L,
    aistStartedAtMillis: Long = 0L,
    onAistTimeout: () -> Unit = {},
    isAistProgressVisible: Boolean = false,
) {
    // A chip given the progress state counts as AIST whatever its label. Otherwise any label
    // containing "vk" in any case matches too, not only the full "Interlingua • VK" text.
    val isAist = isAistProgressVisible || label.contains("Interlingua", ignoreCase = true) || label.contains("VK", ignoreCase = true)
    // The timer needs progress visibility, a start time above 0 and an active chip. Because
    // isAistProgressVisible is also required here, the label match above does not affect this
    // flag: a chip labelled "Interlingua • VK" with no progress state still shows its label.
    val showTimerActive = isAist && aistStartedAtMillis > 0L && isActive && isAistProgressVisible

    // indication = null turns off the visual tap feedback, and isEnabled = false makes the whole
    // chip ignore taps.
    Row(
        modifier = modifier
            .clickable(
                enabled = isEnabled,
                indication = null,
                interactionSource = MutableInteractionSource(),
                onClick = {
                    if (isAist && isSpeaking && showTimerActive) {
                        // Tapping a running timer on the speaking chip reports the timeout instead
                        // of a normal selection. Through SpeakTargetSelector the timer chip is
                        // always the selected, speaking one, so a tap on the bar calls
                        // onAistTimeout.
                        onAistTimeout()
                    } else onClick()
                },
            )
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showTimerActive) {
            // The bar replaces the label and dot at a fixed 180 by 6 dp. A delay of 4 s becomes
            // 4000 ms. onFinished is a no-op, so the end of the bar does not call onAistTimeout
            // from this composable.
            AistProgressBar(
                durationMillis = aistPublishDelaySeconds * 1000L,
                startedAtMillis = aistStartedAtMillis,
                onFinished = {},
                modifier = Modifier.size(width = 180.dp, height = 6.dp),
            )
        } else {
            Text(
                text = label,
                color = Color(0xFF1b1b1b),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.size(8.dp))

            // The dot is live only when the chip is both active and speaking, so a selector chip
            // that is not selected shows the idle ring.
            StatusDot(
                isConnected = isConnected,
                isLive = isActive && isSpeaking
            )
        }
    }
}

/**
 * Draws a filled 22 dp circle in a state color with a small white dot centred on it.
 */
@Composable
internal fun StatusDot(isConnected: Boolean, isLive: Boolean) {
    // Order matters: the disconnected check comes first, so isConnected false with isLive true
    // still gives grey.
    val ringColor = when {
        !isConnected -> Color(0xFF707070) // grey when disconnected
        isLive -> Color(0xFF0BC062) // green when live
        else -> Color(0xFF4CAF50) // green when idle/connected
    }

    Box(
        modifier = Modifier
            .size(22.dp)
            .background(Color.Transparent),
        contentAlignment = Alignment.Center
    ) {
        // Background and border share ringColor, so the border merges with the fill and the disc
        // appears as one solid circle.
        Box(
            modifier = Modifier
                .size(22.dp)
                .background(ringColor, CircleShape)
                .border(3.dp, ringColor, CircleShape)
        )
        // Drawn after the ring, so the Box's centre alignment puts this 6 dp white dot on top at
        // the middle.
        Box(
            modifier = Modifier
                .size(6.dp)
                .background(Color(0xFFFFFFFF), CircleShape)
        )
    }
}
