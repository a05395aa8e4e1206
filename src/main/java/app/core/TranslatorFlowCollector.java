/*
 * Collects five different flows into a FragmentTranslator, chosen by type. Each case writes its
 * value into the translator view model's state by copying the current TranslatorUiState and
 * retrying compareAndSet until no concurrent write intervened. Case 0 takes a ConsecutiveState and
 * may also reset the view model, refresh the views or schedule speech after a delay. Case 1 takes
 * a long, and cases 2, 3 and the default take a boolean; the last two also look at the current
 * mode flags.
 */
package app.core;

import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.main.roles.translator.FragmentTranslator;
import com.lorvotix.seltarix.main.roles.translator.ServiceTranslator;
import com.lorvotix.seltarix.main.roles.translator.SpeakTarget;
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveState;

import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class TranslatorFlowCollector implements FlowCollector2 {
    /**
     * Selects which flow this collector serves; every value above 3 falls to the default branch.
     */
    public final int type;
    public final FragmentTranslator translator;

    public TranslatorFlowCollector(FragmentTranslator fragmentTranslator, int i) {
        this.type = i;
        this.translator = fragmentTranslator;
    }

    /**
     * Always returns the unit value once the state update and any side effects finish; the
     * continuation is never used.
     */
    @Override
    public final Object emit(Object state, Continuation continuation) {
        UnitValue unit = UnitValue.INSTANCE;
        FragmentTranslator fragmentTranslator = this.translator;
        switch (this.type) {
            case 0: {
                ConsecutiveState consecutiveState = (ConsecutiveState) state;
                TranslatorCompanion translatorCompanion = FragmentTranslator.Companion;
                TranslatorViewModel translatorViewModel = fragmentTranslator.getTranslatorViewModel();
                // Throws when the emitted state is null, before any state is written.
                Checks.checkNotNullParameter(consecutiveState, "state");
                MutableStateFlow stateFlow = translatorViewModel.mutableState;
                Object currentValue;
                // Retry until the state update is applied atomically
                do {
                    currentValue = stateFlow.getValue();
                } while (!stateFlow.compareAndSet(currentValue, TranslatorUiState.copy((TranslatorUiState) currentValue, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, consecutiveState, 0L, false, false, false, false, false, false, false, false, 268173311)));
                // Ordinals 0 and 1 reset the translator and redraw, ordinal 2 may schedule speech,
                // and any higher ordinal only stores the state.
                int iOrdinal = consecutiveState.ordinal();
                if (iOrdinal != 0 && iOrdinal != 1) {
                    if (iOrdinal == 2) {
                        // Speech is scheduled only for a positive delay, so a delay of 0 turns it
                        // off.
                        long delay = ((Number) fragmentTranslator.getMainViewModel().speakDelay.getValue()).longValue();
                        if (delay > 0L) {
                            TranslatorUiState translatorUiState = (TranslatorUiState) fragmentTranslator.getTranslatorViewModel().state.getValue();
                            ServiceTranslator serviceTranslator;
                            MutableStateFlow languageFlow;
                            String langCode;
                            // In conversational mode the running service's current language code
                            // takes priority when the service and its flow exist.
                            if (translatorUiState.isConversationalMode && (serviceTranslator = (ServiceTranslator) fragmentTranslator.getMainViewModel().service) != null && (languageFlow = serviceTranslator.currentLanguageCode) != null) {
                                langCode = (String) languageFlow.getValue();
                            } else {
                                langCode = null;
                            }
                            // Falls back to the main view model's current language, which may also
                            // be null.
                            if (langCode == null) {
                                LanguageInfo currentLanguage = fragmentTranslator.getMainViewModel().getCurrentLanguage();
                                langCode = currentLanguage != null ? currentLanguage.getLangCode() : null;
                            }
                            LanguageInfo firstLanguage = translatorUiState.firstLanguage;
                            SpeakTarget speakTarget;
                            // A code that matches neither language falls back to None.
                            if (Checks.areEqual(langCode, firstLanguage != null ? firstLanguage.getLangCode() : null)) {
                                speakTarget = SpeakTarget.First;
                            } else {
                                LanguageInfo secondLanguage = translatorUiState.secondLanguage;
                                speakTarget = Checks.areEqual(langCode, secondLanguage != null ? secondLanguage.getLangCode() : null) ? SpeakTarget.Second : SpeakTarget.None;
                            }
                            // Target ordinal 0 never speaks, 1 follows the first-language audio
                            // flag, 2 the second, and any other ordinal throws.
                            int iOrdinal2 = speakTarget.ordinal();
                            boolean audioEnabled;
                            if (iOrdinal2 == 0) {
                                audioEnabled = false;
                            } else if (iOrdinal2 == 1) {
                                audioEnabled = translatorUiState.consecutiveFirstAudioEnabled;
                            } else {
                                if (iOrdinal2 != 2) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                audioEnabled = translatorUiState.consecutiveSecondAudioEnabled;
                            }
                            // Scheduling also needs consecutive or conversational mode to be on.
                            if (audioEnabled && (translatorUiState.isConsecutiveMode || translatorUiState.isConversationalMode)) {
                                fragmentTranslator.getTranslatorViewModel().setSpeakTargetWithTime(speakTarget, delay);
                            }
                        }
                    }
                } else {
                    // Reset runs before refreshViews so that the views show the cleared state.
                    fragmentTranslator.getTranslatorViewModel().resetState();
                    fragmentTranslator.refreshViews();
                }
                break;
            }
            // Stores the emitted long in its slot of the state, retrying until the compare-and-set
            // succeeds.
            case 1: {
                long longValue = ((Number) state).longValue();
                TranslatorCompanion translatorCompanion2 = FragmentTranslator.Companion;
                MutableStateFlow stateFlow2 = fragmentTranslator.getTranslatorViewModel().mutableState;
                Object value;
                while (!stateFlow2.compareAndSet(value = stateFlow2.getValue(), TranslatorUiState.copy((TranslatorUiState) value, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, longValue, false, false, false, false, false, false, false, false, 267911167))) {
                }
                break;
            }
            case 2: {
                // Unboxing throws if the flow emits null.
                boolean booleanValue = (Boolean) state;
                TranslatorCompanion translatorCompanion3 = FragmentTranslator.Companion;
                MutableStateFlow stateFlow3 = fragmentTranslator.getTranslatorViewModel().mutableState;
                Object value2;
                while (!stateFlow3.compareAndSet(value2 = stateFlow3.getValue(), TranslatorUiState.copy((TranslatorUiState) value2, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, booleanValue, false, false, false, false, false, false, false, 267386879))) {
                }
                break;
            }
            // True while consecutive mode is off also passes true for two more boolean slots than
            // true while it is already on; false passes false for these slots.
            case 3: {
                boolean zBooleanValue = (Boolean) state;
                TranslatorCompanion translatorCompanion4 = FragmentTranslator.Companion;
                MutableStateFlow stateFlow4 = fragmentTranslator.getTranslatorViewModel().mutableState;
                Object value3;
                TranslatorUiState translatorUiState4;
                // The mode flag is read inside the loop, so a retry decides again from the newest
                // state.
                do {
                    value3 = stateFlow4.getValue();
                    translatorUiState4 = (TranslatorUiState) value3;
                } while (!stateFlow4.compareAndSet(value3,
                        zBooleanValue && !translatorUiState4.isConsecutiveMode
                        ? TranslatorUiState.copy(translatorUiState4, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, true, false, false, true, true, false, false, 216006655)
                        : zBooleanValue
                        ? TranslatorUiState.copy(translatorUiState4, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, true, false, false, false, false, false, false, 266338303)
                        : TranslatorUiState.copy(translatorUiState4, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 266338303)));
                break;
            }
            // Mirrors case 3 for conversational mode, passing true in a different boolean slot and
            // in the same two extra slots.
            default: {
                boolean zBooleanValue2 = (Boolean) state;
                TranslatorCompanion translatorCompanion5 = FragmentTranslator.Companion;
                MutableStateFlow stateFlow5 = fragmentTranslator.getTranslatorViewModel().mutableState;
                Object value4;
                TranslatorUiState translatorUiState5;
                do {
                    value4 = stateFlow5.getValue();
                    translatorUiState5 = (TranslatorUiState) value4;
                } while (!stateFlow5.compareAndSet(value4,
                        zBooleanValue2 && !translatorUiState5.isConversationalMode
                        ? TranslatorUiState.copy(translatorUiState5, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, false, true, false, true, true, false, false, 213909503)
                        : zBooleanValue2
                        ? TranslatorUiState.copy(translatorUiState5, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, false, true, false, false, false, false, false, 264241151)
                        : TranslatorUiState.copy(translatorUiState5, null, null, false, false, null, null, null, null, null, null, false, null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 264241151)));
                break;
            }
        }
        return unit;
    }
}
