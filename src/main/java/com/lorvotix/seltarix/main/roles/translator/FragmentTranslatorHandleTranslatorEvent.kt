/*
 * Applies a LanguageSelectionEvent to the translator view model. The language pair is taken only
 * while selection is incomplete, but per-slot selectability is always copied.
 */
package com.lorvotix.seltarix.main.roles.translator

import app.core.LanguageSelectionEvent
import app.core.TranslatorEvent
import kotlinx.coroutines.flow.update

internal fun FragmentTranslator.handleTranslatorEvent(event: TranslatorEvent) {
    when (event) {
        is LanguageSelectionEvent -> {
            // Once isSelectionComplete is true, for example after a disconnect, incoming pairs
            // stop replacing the languages already chosen.
            if (!viewModel().stateFlow.value.isSelectionComplete) {
                viewModel().setSourceLanguage(event.firstLanguage)
                viewModel().setTargetLanguage(event.secondLanguage)
            }
            viewModel().state.update { current ->
                current.copy(
                    firstLanguageSelectable = event.firstSelectable,
                    secondLanguageSelectable = event.secondSelectable
                )
            }
        }
    }
}
