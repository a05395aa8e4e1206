package com.lorvotix.seltarix.main.roles.translator

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import app.core.NavigatorHandle
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.translator.selection.screen.LanguageSelectionScreen
import kotlinx.coroutines.flow.update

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
        TranslatorScreen(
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
            onSpeakClick = { target ->
                fragment.pendingSpeakTarget = target
                fragment.permissionLauncher.launch(arrayOf(Manifest.permission.RECORD_AUDIO))
            },
            onFirstCaptioningReady = { fragment.firstCaptioningWidget = it },
            onSecondCaptioningReady = { fragment.secondCaptioningWidget = it },
            onSettingsClick = {},
        )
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
