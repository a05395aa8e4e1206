/*
 * Composable content lambda that builds the callbacks for the main translator screen and renders
 * that screen with the current UI state. On each pass it either skips, when the composer allows
 * it, or reads the state once and takes each callback from the composer's remembered slots. Each
 * callback is rebuilt only when the objects it captures change. The state snapshot and all
 * callbacks then go to TranslatorScreen in a single call.
 */
package com.lorvotix.seltarix.main.roles.translator;

import app.core.Action;
import core.AsyncScope;
import core.BinaryAction;
import core.ComposerSupport;
import core.EmptyValue;
import core.ObservableState;
import app.core.TranslatorLambda;
import app.core.TranslatorUiState;
import core.UiComposer;
import core.UiComposerImpl;
import core.UnaryAction;
import app.core.Unit;

import androidx.compose.material.q;

public final class LanguagePickerContent implements BinaryAction {
    public final FragmentTranslator translator;
    public final AsyncScope scope;
    /**
     * Captured by the sheet action built further down; a new instance of this or of scope rebuilds
     * that action.
     */
    public final q scaffoldState;
    public final ObservableState uiState;

    public LanguagePickerContent(FragmentTranslator fragmentTranslator, AsyncScope coroutineScope, q scaffoldState, ObservableState state) {
        this.translator = fragmentTranslator;
        this.scope = coroutineScope;
        this.scaffoldState = scaffoldState;
        this.uiState = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        UiComposer composer = (UiComposer) composerArg;
        // Skipping needs the low two change bits to equal 2: changedArg 6 (6 & 3 = 2) with a
        // skipping composer skips the body, while 7 (7 & 3 = 3) always recomposes.
        if ((((Number) changedArg).intValue() & 3) == 2) {
            UiComposerImpl composerImpl = (UiComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // Read once; this same snapshot is what TranslatorScreen receives below.
        TranslatorUiState translatorUiState = (TranslatorUiState) this.uiState.getValue();
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        // Each callback follows the same steps: open a replaceable group, read the remembered
        // slot, build a new object if the captured instance changed or the slot is still EMPTY,
        // store it, and close the group. Every startReplaceGroup must stay paired with end(false)
        // in this order, or the slot positions no longer line up across recompositions.
        composerImpl.startReplaceGroup(5004770);
        FragmentTranslator translator = this.translator;
        boolean translatorChanged = composerImpl.changedInstance(translator);
        Object showPicker = composerImpl.rememberedValue();
        EmptyValue empty = ComposerSupport.EMPTY;
        if (translatorChanged || showPicker == empty) {
            // Built with arity 0 and the method name showLanguagePicker; it becomes the first
            // callback passed to the screen.
            showPicker = new FragmentTranslator$bindCompose$1$12$1$1(0, translator, FragmentTranslator.class, "showLanguagePicker", "showLanguagePicker()V", 0);
            composerImpl.updateRememberedValue(showPicker);
        }
        composerImpl.end(false);
        Action action = (Action) showPicker;
        composerImpl.startReplaceGroup(5004770);
        boolean translatorChanged2 = composerImpl.changedInstance(translator);
        Object showPicker2 = composerImpl.rememberedValue();
        if (translatorChanged2 || showPicker2 == empty) {
            // A separate object in its own slot, also built with showLanguagePicker, and passed as
            // the second callback.
            FragmentTranslator$bindCompose$1$12$2$1 showPickerReference = new FragmentTranslator$bindCompose$1$12$2$1(0, translator, FragmentTranslator.class, "showLanguagePicker", "showLanguagePicker()V", 0);
            composerImpl.updateRememberedValue(showPickerReference);
            showPicker2 = showPickerReference;
        }
        composerImpl.end(false);
        Action action2 = (Action) showPicker2;
        composerImpl.startReplaceGroup(5004770);
        boolean translatorChanged3 = composerImpl.changedInstance(translator);
        Object speakClicked = composerImpl.rememberedValue();
        if (translatorChanged3 || speakClicked == empty) {
            // Arity 1, matching the single SpeakTarget argument in the onSpeakClicked descriptor.
            FragmentTranslator$bindCompose$1$12$3$1 speakClickedReference = new FragmentTranslator$bindCompose$1$12$3$1(1, translator, FragmentTranslator.class, "onSpeakClicked", "onSpeakClicked(Lcom/lorvotix/seltarix/main/roles/translator/SpeakTarget;)V", 0);
            composerImpl.updateRememberedValue(speakClickedReference);
            speakClicked = speakClickedReference;
        }
        composerImpl.end(false);
        UnaryAction onSpeakClicked = (UnaryAction) speakClicked;
        composerImpl.startReplaceGroup(5004770);
        boolean translatorChanged4 = composerImpl.changedInstance(translator);
        Object firstLambda = composerImpl.rememberedValue();
        if (translatorChanged4 || firstLambda == empty) {
            // The index 3 here, like 4 and 5 below, is kept as given; each index gets its own
            // remembered instance.
            firstLambda = new TranslatorLambda(translator, 3);
            composerImpl.updateRememberedValue(firstLambda);
        }
        UnaryAction translatorAction = (UnaryAction) firstLambda;
        composerImpl.end(false);
        composerImpl.startReplaceGroup(5004770);
        boolean translatorChanged5 = composerImpl.changedInstance(translator);
        Object secondLambda = composerImpl.rememberedValue();
        if (translatorChanged5 || secondLambda == empty) {
            secondLambda = new TranslatorLambda(translator, 4);
            composerImpl.updateRememberedValue(secondLambda);
        }
        UnaryAction translatorAction2 = (UnaryAction) secondLambda;
        composerImpl.end(false);
        // Keyed on both scope and scaffoldState; the non-short-circuit | makes both
        // changedInstance calls run on every pass.
        composerImpl.startReplaceGroup(-1633490746);
        AsyncScope coroutineScope = this.scope;
        boolean scopeChanged = composerImpl.changedInstance(coroutineScope);
        q scaffoldState = this.scaffoldState;
        boolean stateChanged = scopeChanged | composerImpl.changedInstance(scaffoldState);
        Object sheetLambda = composerImpl.rememberedValue();
        if (stateChanged || sheetLambda == empty) {
            sheetLambda = new ScopedSheetAction(coroutineScope, scaffoldState, 2);
            composerImpl.updateRememberedValue(sheetLambda);
        }
        Action sheetAction = (Action) sheetLambda;
        composerImpl.end(false);
        composerImpl.startReplaceGroup(5004770);
        boolean translatorChanged6 = composerImpl.changedInstance(translator);
        Object progressFinished = composerImpl.rememberedValue();
        if (translatorChanged6 || progressFinished == empty) {
            // The method name onAistProgressBarFinished is used as given; this becomes the
            // progress-finished callback.
            FragmentTranslator$bindCompose$1$12$7$1 progressFinishedReference = new FragmentTranslator$bindCompose$1$12$7$1(0, translator, FragmentTranslator.class, "onAistProgressBarFinished", "onAistProgressBarFinished()V", 0);
            composerImpl.updateRememberedValue(progressFinishedReference);
            progressFinished = progressFinishedReference;
        }
        composerImpl.end(false);
        Action onProgressFinished = (Action) progressFinished;
        composerImpl.startReplaceGroup(5004770);
        boolean translatorChanged7 = composerImpl.changedInstance(translator);
        Object thirdLambda = composerImpl.rememberedValue();
        if (translatorChanged7 || thirdLambda == empty) {
            thirdLambda = new TranslatorLambda(translator, 5);
            composerImpl.updateRememberedValue(thirdLambda);
        }
        UnaryAction translatorAction3 = (UnaryAction) thirdLambda;
        composerImpl.end(false);
        TranslatorScreenKt.TranslatorScreen(translatorUiState, action, action2, onSpeakClicked, translatorAction, translatorAction2, sheetAction, onProgressFinished, translatorAction3, null, composerImpl, 0);
        return Unit.INSTANCE;
    }
}
