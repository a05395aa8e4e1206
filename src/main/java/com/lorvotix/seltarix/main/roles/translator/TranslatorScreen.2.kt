package com.lorvotix.seltarix.main.roles.translator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorvotix.seltarix.main.R

/**
 * Draws two equal pills, one per language. A null language leaves its pill disabled and showing
 * the prompt text.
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
    val isSpeakingSecond = speakTarget == SpeakTarget.Second
    val isSpeakingFirst = speakTarget == SpeakTarget.First
    // Any target other than None locks the row. The spoken language's own button is disabled, and
    // only the other one stays clickable.
    val isLocked = speakTarget != SpeakTarget.None
    val hasActiveTarget = activeTarget != SpeakTarget.None
    // A language can be picked while nothing is spoken yet or while the other language is spoken
    val isSecondEnabled = secondLanguage != null && (!isLocked || isSpeakingFirst)
    val isFirstEnabled = firstLanguage != null && (!isLocked || isSpeakingSecond)

    // Each button has weight(1f), so the two pills split the width equally after the 12dp gap.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The first button mirrors the second language's state. It is selected while Second is
        // spoken and active when activeTarget is Second, and it is highlighted while First is
        // spoken.
        LanguageSelectorButton(
            label = firstLanguage,
            promptText = promptTextDefault,
            enabled = isFirstEnabled,
            selected = isSpeakingSecond,
            highlighted = isLocked && !isSpeakingSecond,
            onClick = onFirstClick,
            shape = pillShape,
            activeTintColor = localHighlight,
            inactiveTintColor = localIdle,
            contentTextColor = defaultContentColorValue,
            modifier = Modifier.weight(1f),
            active = activeTarget == SpeakTarget.Second,
            activeColor = activeBorderColor,
            inactiveColor = highlightColor,
            onDefaultAction = onDefaultAction,
            hasSelection = hasActiveTarget
        )

        // This is the first button with First and Second swapped. Both buttons get the same
        // hasSelection, so each one knows when any target is active.
        LanguageSelectorButton(
            label = secondLanguage,
            promptText = promptTextDefault,
            enabled = isSecondEnabled,
            selected = isSpeakingFirst,
            highlighted = isLocked && !isSpeakingFirst,
            onClick = onSecondClick,
            shape = pillShape,
            activeTintColor = localHighlight,
            inactiveTintColor = localIdle,
            contentTextColor = defaultContentColorValue,
            modifier = Modifier.weight(1f),
            active = activeTarget == SpeakTarget.First,
            activeColor = activeBorderColor,
            inactiveColor = highlightColor,
            onDefaultAction = onDefaultAction,
            hasSelection = hasActiveTarget
        )
    }
}
