/*
 * Preselects a language pair from the first entries of the view model's two recent-language lists,
 * then moves selection to the confirmation step.
 */
package com.lorvotix.seltarix.main.roles.translator

import app.core.ListUtils
import app.core.MutableState
import app.core.TranslatorUiState
import com.lorvotix.seltarix.core.models.LanguageInfo
import kotlinx.coroutines.flow.update

/**
 * Helper coroutine to auto-select languages if none pending.
 */
internal class AutoSelectLanguages(
    private val translator: FragmentTranslator,
    private val languages: ArrayList<LanguageInfo>,
    private val stateFlow: MutableState<TranslatorUiState>
) {
    suspend fun run() {
        // A pending choice in either slot stops the run, so an existing pending pair is never
        // overwritten.
        if (stateFlow.value.pendingLanguage1 != null || stateFlow.value.pendingLanguage2 != null) return
        val vm = translator.viewModel()
        val firstCode = ListUtils.firstOrNull(vm.recentLanguages1) ?: return
        val secondCode = ListUtils.firstOrNull(vm.recentLanguages2) ?: return
        // Each lookup returns early, so both codes must match entries in languages. For example,
        // if the second recent code has no match in the list, nothing is set.
        val first = languages.firstOrNull { it.langCode == firstCode } ?: return
        val second = languages.firstOrNull { it.langCode == secondCode } ?: return
        vm.mutableStateFlow.update { state -> state.copy(pendingLanguage1 = first, pendingLanguage2 = second, selectionStep = SelectionStep.Confirmation) }
    }
}
