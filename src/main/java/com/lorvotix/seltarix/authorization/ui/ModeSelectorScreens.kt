/*
 * Draws the two mode selectors on one shared layout. That layout has a top row with an optional
 * back button and a logout button, then a title, the option rows, and a full-width connect button.
 * The selection lives with the caller: each option row only reports its click, and the caller
 * passes the chosen mode back as selectedMode. In both selectors connect is enabled exactly when a
 * mode is chosen. The option rows share one interaction source and show no ripple; the chosen row
 * has the theme's primary colour as its border.
 */
package com.lorvotix.seltarix.authorization.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvotix.seltarix.authorization.R
import com.lorvotix.seltarix.datastore.models.TranslatorMode

/**
 * The translator's mode selector: the modes it may join in, the chosen one marked, a connect
 * button (enabled once a mode is chosen), back and logout.
 */
@Composable
fun TranslatorModeSelector(
    availableModes: List<TranslatorMode>,
    selectedMode: TranslatorMode?,
    interactionSource: MutableInteractionSource,
    modeSelectionListener: (TranslatorMode) -> Unit,
    connectListener: () -> Unit,
    backListener: () -> Unit,
    logoutListener: () -> Unit,
) {
    // Passes its back listener, so this selector, unlike the captions one, shows a back button.
    ModeSelectorLayout(
        title = stringResource(R.string.select_translator_mode),
        connectEnabled = selectedMode != null,
        onConnect = connectListener,
        onBack = backListener,
        onLogout = logoutListener,
    ) {
        // One row per available mode, in the order given. An empty list draws no rows, yet connect
        // still depends only on selectedMode.
        availableModes.forEach { mode ->
            ModeOption(
                label = stringResource(translatorModeLabel(mode)),
                selected = mode == selectedMode,
                interactionSource = interactionSource,
                onClick = { modeSelectionListener(mode) },
            )
        }
    }
}

/**
 * The captions mode selector: captions only, or audio and captions; the chosen one marked, a
 * connect button (enabled once a mode is chosen) and logout.
 */
@Composable
fun CaptionsModeSelector(
    selectedMode: AppMode?,
    onModeSelected: (AppMode) -> Unit,
    onConnect: () -> Unit,
    onLogout: () -> Unit,
) {
    // remember keeps one interaction source across recompositions; both option rows share it.
    val interactionSource = remember { MutableInteractionSource() }
    // onBack is null, so the layout draws an empty spacer in place of the back button.
    ModeSelectorLayout(
        title = stringResource(R.string.select_captions_mode),
        connectEnabled = selectedMode != null,
        onConnect = onConnect,
        onBack = null,
        onLogout = onLogout,
    ) {
        // entries follows declaration order, so captions only is listed first and audio and
        // captions second.
        AppMode.entries.forEach { mode ->
            ModeOption(
                label = stringResource(
                    if (mode == AppMode.CAPTIONS) R.string.mode_captions_only else R.string.mode_audio_and_captions
                ),
                selected = mode == selectedMode,
                interactionSource = interactionSource,
                onClick = { onModeSelected(mode) },
            )
        }
    }
}

/**
 * The when is exhaustive, so a new TranslatorMode fails to compile until it gets a label here. Two
 * of the labels are the captions selector's own strings.
 */
private fun translatorModeLabel(mode: TranslatorMode): Int = when (mode) {
    TranslatorMode.DEFAULT -> R.string.mode_default
    TranslatorMode.AUDIO_AND_CAPTIONS -> R.string.mode_audio_and_captions
    TranslatorMode.CAPTIONS_ONLY -> R.string.mode_captions_only
    TranslatorMode.CONSECUTIVE -> R.string.mode_consecutive
}

@Composable
private fun ModeSelectorLayout(
    title: String,
    connectEnabled: Boolean,
    onConnect: () -> Unit,
    onBack: (() -> Unit)?,
    onLogout: () -> Unit,
    options: @Composable () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().padding(24.dp)) {
        // SpaceBetween puts the first child at the left edge and logout at the right. The
        // zero-height spacer keeps logout on the right when there is no back button.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            if (onBack != null) {
                TextButton(onClick = onBack) { Text(stringResource(R.string.back)) }
            } else {
                Spacer(Modifier.height(0.dp))
            }
            TextButton(onClick = onLogout) { Text(stringResource(R.string.logout)) }
        }
        Spacer(Modifier.height(16.dp))
        Text(text = title, fontSize = 22.sp)
        Spacer(Modifier.height(16.dp))
        // The options are stacked with 12dp between rows.
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) { options() }
        Spacer(Modifier.height(24.dp))
        // A disabled button ignores clicks, so onConnect can only run with a mode chosen.
        Button(onClick = onConnect, enabled = connectEnabled, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.connect))
        }
    }
}

@Composable
private fun ModeOption(
    label: String,
    selected: Boolean,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
) {
    // The chosen row takes the theme's primary colour; the others get the app's divider colour.
    val borderColor = if (selected) MaterialTheme.colors.primary else colorResource(R.color.appDividerColor)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The radio button has the same onClick as the row, so tapping the dot or the row reports
        // the same mode.
        RadioButton(selected = selected, onClick = onClick)
        Text(text = label, modifier = Modifier.padding(start = 8.dp))
    }
}
