/*
 * Commits the two languages chosen on the selection screen and closes that screen. It reads the
 * pending pair from the view model's current state and sets them as the incoming and outgoing
 * languages. It then atomically moves the UI state to the Complete step. Next it either starts the
 * translator with both languages or applies whichever single language is set, and it ends by
 * calling finishLanguageSelection.
 */
package com.lorvotix.seltarix.main.roles.translator;

import app.core.Action;
import app.core.CoroutineLauncher;
import app.core.TranslatorCompanion;
import app.core.TranslatorUiState;
import core.TranslatorViewModel;
import app.core.Unit;
import app.core.ViewModelScopes;

import com.lorvotix.seltarix.core.models.LanguageInfo;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ConfirmLanguageSelection implements Action {
    public final FragmentTranslator translator;

    public ConfirmLanguageSelection(FragmentTranslator fragmentTranslator) {
        this.translator = fragmentTranslator;
    }

    @Override
    public final Object invoke() {
        TranslatorCompanion companion = FragmentTranslator.Companion;
        FragmentTranslator translator = this.translator;
        // The pending pair is captured once here, so every later step acts on the same snapshot.
        TranslatorUiState translatorUiState = (TranslatorUiState) translator.getViewModel().stateFlow.getValue();
        LanguageInfo languageInfo = translatorUiState.pendingLanguage1;
        LanguageInfo languageInfo2 = translatorUiState.pendingLanguage2;
        translator.getViewModel().setIncomingLanguage(languageInfo);
        translator.getViewModel().setOutgoingLanguage(languageInfo2);
        TranslatorViewModel viewModel = translator.getViewModel();
        viewModel.savedStateHandle.b(Boolean.TRUE, "selection_complete");
        MutableStateFlow mutableState = viewModel.mutableState;
        Object current;
        TranslatorUiState previous;
        SelectionStep step;
        // Retry until the state is atomically switched to the completed selection step
        do {
            // compareAndSet fails if another writer replaced the state after this read; the loop
            // then copies the newer value, carrying over its pending languages and setting the
            // step to Complete.
            current = mutableState.getValue();
            previous = (TranslatorUiState) current;
            step = SelectionStep.Complete;
        } while (!mutableState.compareAndSet(current,
                TranslatorUiState.copy$default(previous, previous.pendingLanguage1, previous.pendingLanguage2, false, false, null, null, step, null, null, null, true, null, 0L, 0L, null, 0L,
                false, false, false, false, false, false, false, false, 268433276)));
        // With both languages known, the translator starts on them through a coroutine in the view
        // model's scope; if only one is set it is applied alone, and if both are null nothing is
        // selected.
        if (languageInfo != null && languageInfo2 != null) {
            VmTranslator vmTranslator = translator.getVmTranslator();
            vmTranslator.setSelectedIncomingLangInfo(languageInfo);
            vmTranslator.setSelectedOutgoingLangInfo(languageInfo2);
            CoroutineLauncher.launch(ViewModelScopes.getOrCreateScope(vmTranslator), null, null, new VmTranslator$startWithLanguages$1(vmTranslator, languageInfo, languageInfo2, null), 3);
        } else {
            if (languageInfo != null) {
                translator.selectIncomingLanguage(languageInfo);
            }
            if (languageInfo2 != null) {
                translator.selectOutgoingLanguage(languageInfo2);
            }
        }
        // Reached on both branches, including when both pending languages are null.
        translator.finishLanguageSelection();
        return Unit.INSTANCE;
    }
}
