/*
 * Single-argument action that applies one of six translator UI reactions to a FragmentTranslator,
 * chosen by kind. Kinds 0 and 1 store and publish a chosen first or second language. Kind 2 stores
 * and publishes a layout mode. Kinds 3 and 4 configure a captioning widget and replay stored
 * subtitles into it. Any other kind toggles mute for a SpeakTarget and then applies that toggle
 * according to the current translation mode. State changes go through a read-copy-retry loop on
 * the view model's mutableState, and every branch returns UnitResult.INSTANCE.
 */
package app.core;

import android.content.SharedPreferences;

import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.main.roles.translator.FragmentTranslator;
import com.lorvotix.seltarix.main.roles.translator.ServiceTranslator;
import com.lorvotix.seltarix.main.roles.translator.SpeakTarget;
import com.lorvotix.seltarix.main.roles.translator.TranslatorConnectionManager;
import com.lorvotix.seltarix.main.roles.translator.TranslatorLayoutMode;
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveState;
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveTranslationController;
import com.lorvotix.seltarix.main.session.BaseVmSession;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;
import com.lorvotix.seltarix.rtc.integration.audio.AdvancedAudioDevice;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;

import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;

public final class TranslatorLambda implements ArgAction {
    /**
     * Selects the branch that invoke runs; it is fixed at construction.
     */
    public final int kind;
    public final FragmentTranslator translator;

    public TranslatorLambda(FragmentTranslator fragmentTranslator, int i) {
        this.kind = i;
        this.translator = fragmentTranslator;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        UnitResult unit = UnitResult.INSTANCE;
        FragmentTranslator fragmentTranslator = this.translator;
        switch (i) {
            case 0: {
                LanguageInfo it = (LanguageInfo) obj;
                // Kind 0: the argument must be a non-null LanguageInfo, and this is checked before
                // anything is stored.
                Checks.checkNotNullParameter(it, "language");
                FragmentTranslatorCompanion companion = FragmentTranslator.Companion;
                TranslatorViewModel viewModel = fragmentTranslator.getViewModel();
                // The language is saved under pending_language_1 before the UI state changes, so
                // the stored value is written even if the state update is delayed.
                viewModel.languageStore.saveLanguage(it, "pending_language_1");
                kotlinx.coroutines.flow.h mutableState = viewModel.mutableState;
                Object current;
                // The loop reads current, builds a copy that carries the new language, and repeats
                // while mutableState.h(current, copy) returns false. Each pass rebuilds the copy
                // from the newest value.
                do {
                    current = mutableState.getValue();
                } while (!mutableState.h(current, TranslatorUiState.copy((TranslatorUiState) current, null, null, false, false, null, null, null, it, null, null, false,
                        null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 268435199)));
                // The recent-language list receives only the language code, after the state has
                // been published.
                fragmentTranslator.getViewModel().pushRecentLanguage1(it.getLangCode());
                return unit;
            }
            case 1: {
                // Kind 1 mirrors kind 0 for the second language, using the key pending_language_2,
                // a different copy slot and pushRecentLanguage2.
                LanguageInfo it2 = (LanguageInfo) obj;
                Checks.checkNotNullParameter(it2, "language");
                FragmentTranslatorCompanion companion2 = FragmentTranslator.Companion;
                TranslatorViewModel viewModel = fragmentTranslator.getViewModel();
                viewModel.languageStore.saveLanguage(it2, "pending_language_2");
                kotlinx.coroutines.flow.h mutableState = viewModel.mutableState;
                Object current;
                do {
                    current = mutableState.getValue();
                } while (!mutableState.h(current, TranslatorUiState.copy((TranslatorUiState) current, null, null, false, false, null, null, null, null, it2, null, false,
                        null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 268434943)));
                fragmentTranslator.getViewModel().pushRecentLanguage2(it2.getLangCode());
                return unit;
            }
            case 2: {
                TranslatorLayoutMode mode = (TranslatorLayoutMode) obj;
                Checks.checkNotNullParameter(mode, "mode");
                FragmentTranslatorCompanion companion3 = FragmentTranslator.Companion;
                TranslatorViewModel viewModel = fragmentTranslator.getViewModel();
                // Preferences come from a lazy value, and the mode name is written with apply,
                // which does not block the caller, before the UI state changes.
                SharedPreferences.Editor editor = ((SharedPreferences) ((LazyValue) viewModel.preferences).getValue()).edit();
                int ordinal = mode.ordinal();
                String modeName;
                // Ordinal 0 maps to inverted_top and 1 to bottom_buttons. Any other constant
                // throws NoWhenBranchMatchedException before the editor writes anything.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    modeName = "bottom_buttons";
                } else {
                    modeName = "inverted_top";
                }
                editor.putString("translator_layout_mode", modeName);
                editor.apply();
                kotlinx.coroutines.flow.h mutableState = viewModel.mutableState;
                Object current;
                do {
                    current = mutableState.getValue();
                } while (!mutableState.h(current, TranslatorUiState.copy((TranslatorUiState) current, null, null, false, false, null, mode, null, null, null, null, false,
                        null, 0L, 0L, null, 0L, false, false, false, false, false, false, false, false, 268435391)));
                return unit;
            }
            case 3: {
                CaptioningWidget it3 = (CaptioningWidget) obj;
                Checks.checkNotNullParameter(it3, "it");
                // Kind 3 fixes the text size at 22 sp and invalidates the caption layout only when
                // its size actually differs, which avoids a relayout when the size is already 22.
                it3.textSizeSp = 22.0f;
                CaptionTextLayout captionLayout = it3.captionLayout;
                if (captionLayout.textSize != 22.0f) {
                    captionLayout.textSize = 22.0f;
                    captionLayout.invalidateLayout();
                }
                // The widget is stored first, so it is reachable as the first captioning widget
                // while each stored first subtitle is replayed into it in list order.
                fragmentTranslator.firstCaptioningWidget = it3;
                Iterator iterator = ListUtils.toList(fragmentTranslator.getViewModel().firstSubtitles).iterator();
                while (iterator.hasNext()) {
                    it3.updateSubtitle((Subtitle) iterator.next());
                }
                return unit;
            }
            case 4: {
                // Kind 4 repeats kind 3 for the second widget, using secondSubtitles.
                CaptioningWidget it4 = (CaptioningWidget) obj;
                Checks.checkNotNullParameter(it4, "it");
                it4.textSizeSp = 22.0f;
                CaptionTextLayout captionLayout = it4.captionLayout;
                if (captionLayout.textSize != 22.0f) {
                    captionLayout.textSize = 22.0f;
                    captionLayout.invalidateLayout();
                }
                fragmentTranslator.secondCaptioningWidget = it4;
                Iterator iterator = ListUtils.toList(fragmentTranslator.getViewModel().secondSubtitles).iterator();
                while (iterator.hasNext()) {
                    it4.updateSubtitle((Subtitle) iterator.next());
                }
                return unit;
            }
            default: {
                SpeakTarget target = (SpeakTarget) obj;
                Checks.checkNotNullParameter(target, "target");
                FragmentTranslatorCompanion companion4 = FragmentTranslator.Companion;
                // value is a snapshot taken before the toggle. Every later check, including both
                // mute flags and the progress target, reads the pre-toggle values.
                TranslatorUiState value = (TranslatorUiState) fragmentTranslator.getViewModel().state.getValue();
                int ordinal = target.ordinal();
                // Ordinal 0 skips everything and returns UnitResult. Ordinal 1 reads the first
                // mute flag, ordinal 2 reads the second, and any other throws.
                if (ordinal != 0) {
                    boolean wasMuted;
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw new NoWhenBranchMatchedException();
                        }
                        wasMuted = value.consecutiveSecondMuted;
                    } else {
                        wasMuted = value.consecutiveFirstMuted;
                    }
                    // muted is the new flag and wasMuted is the old one, so wasMuted true means
                    // this call clears the flag.
                    boolean muted = !wasMuted;
                    kotlinx.coroutines.flow.h mutableState = fragmentTranslator.getViewModel().mutableState;
                    TranslatorUiState updated;
                    Object current;
                    // Target 1 writes muted into one copy slot and target 2 into another. The loop
                    // retries from a fresh read while h returns false.
                    do {
                        current = mutableState.getValue();
                        updated = (TranslatorUiState) current;
                        int targetOrdinal = target.ordinal();
                        if (targetOrdinal != 0) {
                            if (targetOrdinal != 1) {
                                if (targetOrdinal != 2) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                updated = TranslatorUiState.copy(updated, null, null, false, false, null, null, null, null, null, null, false,
                                        null, 0L, 0L, null, 0L, false, false, false, false, false, muted, false, false,
                                        234881023);
                            } else {
                                updated = TranslatorUiState.copy(updated, null, null, false, false, null, null, null, null, null, null, false,
                                        null, 0L, 0L, null, 0L, false, false, false, false, muted, false, false, false,
                                        251658239);
                            }
                        }
                    } while (!mutableState.h(current, updated));
                    SpeakTarget speakTarget = value.aistProgressTarget;
                    SpeakTarget none = SpeakTarget.None;
                    // This is true when some progress target is set and differs from this one, for
                    // example progress on target 2 while target 1 is toggled.
                    boolean otherTargetBusy = speakTarget != none && speakTarget != target;
                    // Consecutive mode: the other target's flag is read from the same pre-toggle
                    // snapshot.
                    if (value.isConsecutiveMode) {
                        int targetOrdinal = target.ordinal();
                        if (targetOrdinal == 0) {
                            return unit;
                        }
                        boolean otherMuted;
                        if (targetOrdinal != 1) {
                            if (targetOrdinal != 2) {
                                throw new NoWhenBranchMatchedException();
                            }
                            otherMuted = value.consecutiveFirstMuted;
                        } else {
                            otherMuted = value.consecutiveSecondMuted;
                        }
                        BaseVmSession session = fragmentTranslator.getSession();
                        // For example, wasMuted false and otherMuted false give true, and wasMuted
                        // true always gives true. Only wasMuted false together with otherMuted
                        // true gives false.
                        boolean controllerMuted = wasMuted || !otherMuted;
                        // If the service or its controller is null, setMuted is skipped without
                        // error.
                        ServiceTranslator serviceTranslator = (ServiceTranslator) session.service;
                        if (serviceTranslator != null) {
                            ConsecutiveTranslationController controller = serviceTranslator.consecutiveController;
                            if (controller != null) {
                                controller.setMuted(controllerMuted);
                            }
                        }
                        // When the flag was set before the toggle, the controller is stopped, then
                        // the view model is reset, and then the speak target is cleared to None,
                        // in that order.
                        if (wasMuted) {
                            ServiceTranslator serviceTranslator2 = (ServiceTranslator) fragmentTranslator.getSession().service;
                            if (serviceTranslator2 != null) {
                                ConsecutiveTranslationController controller = serviceTranslator2.consecutiveController;
                                if (controller != null) {
                                    controller.stop();
                                }
                            }
                            fragmentTranslator.getViewModel().resetState();
                            fragmentTranslator.getViewModel().setSpeakTarget(none);
                        }
                    }
                    // Conversational mode: mapping case 1 takes the first language's code and
                    // every other case takes the second's; a missing language gives null.
                    if (value.isConversationalMode) {
                        AdvancedAudioDevice advancedAudioDevice = null;
                        String langCode;
                        switch (SpeakTargetMappings.$SwitchMap$com$lorvotix$seltarix$main$roles$translator$SpeakTarget[target.ordinal()]) {
                            case 1: {
                                LanguageInfo firstLanguage = value.firstLanguage;
                                langCode = firstLanguage != null ? firstLanguage.getLangCode() : null;
                                break;
                            }
                            default: {
                                LanguageInfo secondLanguage = value.secondLanguage;
                                langCode = secondLanguage != null ? secondLanguage.getLangCode() : null;
                                break;
                            }
                        }
                        // A null code skips all lane handling for this toggle.
                        if (langCode != null) {
                            ServiceTranslator serviceTranslator = (ServiceTranslator) fragmentTranslator.getSession().service;
                            if (serviceTranslator != null) {
                                // The lane player is given the pre-toggle flag, and a diagnostic
                                // line with the language, the flag, the active lane and the player
                                // state is logged.
                                LaneHandle lane = serviceTranslator.getLane(langCode);
                                lane.player.setMuted(wasMuted);
                                StringBuilder sb = new StringBuilder("[jdoe] conversational setMuted lang=");
                                sb.append(langCode);
                                sb.append(" muted=");
                                sb.append(wasMuted);
                                sb.append(" active=");
                                sb.append(serviceTranslator.activeLaneId);
                                sb.append(" state=");
                                sb.append(lane.player.state.getValue());
                                LoggerHolder.logger.log(sb.toString());
                                // Subscriber audio and capture change only when this language is
                                // the active lane, and capture is touched only if the current
                                // device is an AdvancedAudioDevice.
                                if (langCode.equals(serviceTranslator.activeLaneId)) {
                                    BaseAudioDevice audioDevice = AudioDeviceManager.getAudioDevice();
                                    if (audioDevice instanceof AdvancedAudioDevice) {
                                        advancedAudioDevice = (AdvancedAudioDevice) audioDevice;
                                    }
                                    ConsecutiveState consecutiveState = serviceTranslator.getConsecutiveState();
                                    // If the flag was set, subscriber audio is muted, and capture
                                    // is disabled when the consecutive state is IDLE. Otherwise
                                    // audio is re-enabled and capture turned on, but only when the
                                    // state is IDLE and the microphone is not muted.
                                    if (wasMuted) {
                                        TranslatorConnectionManager translatorConnectionManager = (TranslatorConnectionManager) serviceTranslator.connection;
                                        if (translatorConnectionManager != null) {
                                            translatorConnectionManager.muteSubscriberAudio();
                                        }
                                        if (consecutiveState == ConsecutiveState.IDLE && advancedAudioDevice != null) {
                                            advancedAudioDevice.captureEnabled = false;
                                        }
                                    } else if (consecutiveState == ConsecutiveState.IDLE && !((Boolean) serviceTranslator.micMuted.getValue()).booleanValue()) {
                                        TranslatorConnectionManager translatorConnectionManager2 = (TranslatorConnectionManager) serviceTranslator.connection;
                                        if (translatorConnectionManager2 != null) {
                                            translatorConnectionManager2.reEnableSubscriberAudio();
                                        }
                                        if (advancedAudioDevice != null) {
                                            advancedAudioDevice.captureEnabled = true;
                                        }
                                    }
                                }
                            }
                            // When the flag was set, the language's lane player is stopped if the
                            // lane is present, and the view model is reset only if the snapshot's
                            // progress target is this target.
                            if (wasMuted) {
                                ServiceTranslator serviceTranslator2 = (ServiceTranslator) fragmentTranslator.getSession().service;
                                if (serviceTranslator2 != null) {
                                    LaneHandle lane = (LaneHandle) serviceTranslator2.lanes.get(langCode);
                                    if (lane != null) {
                                        lane.player.stop();
                                    }
                                }
                                if (value.aistProgressTarget == target) {
                                    fragmentTranslator.getViewModel().resetState();
                                }
                            }
                        }
                    }
                    // Outside both modes, the pre-toggle flag goes straight to the session's
                    // setMuted, or is parked in pendingMute while another target is busy.
                    if (!value.isConsecutiveMode && !value.isConversationalMode) {
                        if (otherTargetBusy) {
                            fragmentTranslator.pendingMute = wasMuted;
                        } else {
                            fragmentTranslator.getSession().setMuted(wasMuted);
                        }
                    }
                }
                return unit;
            }
        }
    }
}
