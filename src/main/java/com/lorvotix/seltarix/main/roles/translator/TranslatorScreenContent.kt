package com.lorvotix.seltarix.main.roles.translator

import android.Manifest
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.ExitConfirmationNeeded
import app.core.NavigatorHandle
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.translator.selection.screen.LanguageSelectionScreen
import com.seltarix.seltarix.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The translator fragment's root content, the Kotlin form of TranslatorScreenContent.java: the
 * language selection until the choice is complete, then the translator screen. The selection's
 * two steps are LanguageNavGraph's select_language1 ("I speak") and select_language2 ("You
 * speak"); the second's OK confirms the pair (ConfirmLanguageSelection).
 */
@Composable
fun TranslatorScreen(fragment: FragmentTranslator) {
    val speakViewModel = fragment.speakViewModel
    val uiState by speakViewModel.state.collectAsState()
    if (!uiState.isSelectionComplete) {
        var secondStep by rememberSaveable { mutableStateOf(false) }
        // Each step keeps its own pick (two destinations in the compiled form).
        key(secondStep) { LanguageSelectionScreen(
            isBilingual = secondStep,
            initialLanguage = if (secondStep) uiState.pendingLanguage2 else uiState.pendingLanguage1,
            secondLanguage = uiState.pendingLanguage1,
            availableLanguages = fragment.viewModel.getLanguages(),
            recentLanguage1Codes = speakViewModel.getRecentLanguages1(),
            recentLanguage2Codes = speakViewModel.getRecentLanguages2(),
            searchQuery = uiState.searchQuery,
            onLanguageConfirmed = { choosePendingLanguage(fragment, it, secondStep) },
            onSearchQueryChange = speakViewModel::setSearchQuery,
            onClearSearch = speakViewModel::clearSearch,
            onNextClick = { if (secondStep) confirmLanguageSelection(fragment) else secondStep = true },
            onBackClick = if (secondStep) ({ secondStep = false }) else null,
        ) }
    } else {
        // TranslatorScaffold.render: the screen under its settings sheet, which the settings button
        // opens (ScopedSheetAction).
        val sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
        val scope = rememberCoroutineScope()
        ModalBottomSheetLayout({ TranslatorSettings(fragment, uiState) { scope.launch { sheet.hide() } } }, sheetState = sheet) { TranslatorScreen(
            state = TranslatorState(
                uiState.firstLanguage, uiState.secondLanguage,
                uiState.firstLanguageSelectable, uiState.secondLanguageSelectable,
                uiState.activeSpeakTarget, uiState.layoutMode,
                uiState.firstLanguageHasCaptions, uiState.secondLanguageHasCaptions,
                uiState.aistProgressTarget, uiState.aistProgressDurationMs, uiState.aistProgressStartTimeMs,
            ),
            // The language pickers are the shell's (TranslatorActionDispatcher's picker event).
            onFirstLanguageClick = { fragment.openLanguagePicker(1) },
            onSecondLanguageClick = { fragment.openLanguagePicker(2) },
            // The speaker's microphone first: the permission answer replays the target (performSpeak).
            // A second click on the active side stops it (SpeakClickHandler).
            onSpeakClick = { target ->
                if (target == uiState.activeSpeakTarget) fragment.stopStreaming() else {
                    fragment.pendingSpeakTarget = target
                    fragment.permissionLauncher.launch(arrayOf(Manifest.permission.RECORD_AUDIO))
                }
            },
            onFirstCaptioningReady = { fragment.firstCaptioningWidget = it },
            onSecondCaptioningReady = { fragment.secondCaptioningWidget = it },
            onSettingsClick = { scope.launch { sheet.show() } },
        ) }
    }
}

/**
 * TranslatorScaffold's sheet, written from its arguments: each side's language opens the shell's
 * picker for that side, the sheet hiding first (TranslatorActionDispatcher's picker cases); the
 * layout is stored and shown (TranslatorLambda kind 2); the end of the session (ConfirmationHandler:
 * the sheet hides, the screen asks to confirm and leaves with a back press, which the shell's
 * BackPressDelegate answers); the app's version.
 */
@Composable
private fun TranslatorSettings(fragment: FragmentTranslator, state: NavigatorHandle, hide: () -> Unit) = Column(Modifier.padding(16.dp)) {
    listOf(1 to state.firstLanguage, 2 to state.secondLanguage).forEach { (side, language) ->
        TextButton({ hide(); fragment.openLanguagePicker(side) }, enabled = state.activeSpeakTarget == SpeakTarget.None) {
            Text((if (side == 1) "I speak: " else "You speak: ") + language?.langName.orEmpty())
        }
    }
    TranslatorLayoutMode.entries.forEach { mode ->
        TextButton({ setLayoutMode(fragment, mode) }) {
            Text(stringResource(if (mode == TranslatorLayoutMode.InvertedTop) R.string.translator_layout_inverted_top else R.string.translator_layout_bottom_buttons) +
                if (mode == state.layoutMode) " ✓" else "")
        }
    }
    TextButton({ hide(); fragment.setShowConfirmation(true); fragment.uiEvents.emit(ExitConfirmationNeeded(fragment.showConfirmation)); fragment.activity?.onBackPressed() }) {
        Text(stringResource(R.string.leave))
    }
    val context = LocalContext.current
    Text(stringResource(R.string.translator_version, runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""))
}

/** TranslatorLambda kind 2: the layout is stored (inverted_top, bottom_buttons) and becomes the screen's. */
private fun setLayoutMode(fragment: FragmentTranslator, mode: TranslatorLayoutMode) {
    val speakViewModel = fragment.speakViewModel
    speakViewModel.preferencesLazy.value.edit().putString("translator_layout_mode", if (mode == TranslatorLayoutMode.InvertedTop) "inverted_top" else "bottom_buttons").apply()
    speakViewModel.state.update {
        NavigatorHandle.copy(it, null, null, false, false, null, mode, null, null, null, null, false, null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 268435391)
    }
}

/** TranslatorLambda kinds 0/1: the picked language is kept as pending (saved state, ui state, recent list). */
private fun choosePendingLanguage(fragment: FragmentTranslator, language: LanguageInfo, second: Boolean) {
    val speakViewModel = fragment.speakViewModel
    speakViewModel.savedStateHandle[if (second) "pending_language_2" else "pending_language_1"] = language
    speakViewModel.state.update {
        if (second) {
            NavigatorHandle.copy(it, null, null, false, false, null, null, null, null, language, null, false, null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 268434943)
        } else {
            NavigatorHandle.copy(it, null, null, false, false, null, null, null, language, null, null, false, null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 268435199)
        }
    }
    if (second) speakViewModel.pushRecentLanguage2(language.langCode) else speakViewModel.pushRecentLanguage1(language.langCode)
}

/**
 * ConfirmLanguageSelection: the pending pair becomes the screen's pair and the selection is
 * complete; each chosen side goes to the fragment's selection (source, then target).
 */
private fun confirmLanguageSelection(fragment: FragmentTranslator) {
    val speakViewModel = fragment.speakViewModel
    val pending = speakViewModel.state.value
    val first = pending.pendingLanguage1
    val second = pending.pendingLanguage2
    speakViewModel.savedStateHandle["selection_complete"] = true
    speakViewModel.state.update {
        NavigatorHandle.copy(it, it.pendingLanguage1, it.pendingLanguage2, false, false, null, null, SelectionStep.Complete, null, null, null, true, null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 268433276)
    }
    if (first != null) fragment.onSourceLanguageSelected(first)
    if (second != null) fragment.onTargetLanguageSelected(second)
}
