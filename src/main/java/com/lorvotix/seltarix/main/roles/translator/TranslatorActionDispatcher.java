/*
 * Holds one of three actions, chosen by kind, behind a single no-argument invoke. Kinds 0 and 1
 * open the language picker for the first or second language. Any other kind builds and wires a
 * TranslatorConnectionManager for a service and returns it. The four Object fields mean different
 * things per kind, so each branch casts them to its own types, and a wrong pairing fails with
 * ClassCastException.
 */
package com.lorvotix.seltarix.main.roles.translator;

import app.core.Action;
import kotlinx.coroutines.CoroutineScope;
import app.core.SessionCredentials;
import app.core.CoroutineLauncher;
import app.core.EventSender;
import core.IndexedChunkListener;
import app.core.LanguagePickerEvent;
import app.core.NetworkUtils;
import core.ObservableState;
import app.core.PreferenceStore;
import app.core.TranslatorRoomInfo;
import app.core.TranslatorUiState;
import app.core.Unit;

import androidx.compose.material.q;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor;
import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveTranslationController;
import com.lorvotix.seltarix.rtc.integration.audio.AdvancedAudioDevice;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;

import java.util.ArrayList;
import java.util.List;

public final class TranslatorActionDispatcher implements Action {
    /**
     * 0 and 1 select the picker branches; every other value falls to the connection branch.
     */
    public final int kind;
    /**
     * For kinds 0 and 1 these four are the scope, fragment, UI state and scaffold state; otherwise
     * they are the service, a LanguageInfo that may be null, the session id and a callback value.
     */
    public final Object scope;
    public final Object target;
    public final Object state;
    public final Object extra;

    public TranslatorActionDispatcher(Object scope, Object target, Object state, Object extra, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.target = target;
        this.state = state;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                FragmentTranslator fragmentTranslator = (FragmentTranslator) this.target;
                ObservableState uiState = (ObservableState) this.state;
                q scaffoldState = (q) this.extra;
                // The picker opens only while no speak target is active; otherwise the tap is
                // ignored and Unit is returned.
                if (((TranslatorUiState) uiState.getValue()).activeSpeakTarget == SpeakTarget.None) {
                    // Launches the scaffold-state coroutine asynchronously; the picker event is
                    // sent right after it, without waiting.
                    CoroutineLauncher.launch(coroutineScope, null, null, new FragmentTranslator$bindCompose$1$8$1$1(scaffoldState, null), 3);
                    // Marks which language the picker result applies to: 1 here for the first
                    // language, 2 in the next branch.
                    fragmentTranslator.pickerTarget = 1;
                    EventSender eventSender = fragmentTranslator.pickerEvents;
                    LanguageInfo languageInfo = ((TranslatorUiState) fragmentTranslator.getViewModel().stateFlow.getValue()).firstLanguage;
                    List languages = fragmentTranslator.getVmTranslator().getLanguages();
                    String string = fragmentTranslator.getString(R.string.select_i_speak_language);
                    LanguageInfo languageInfo2 = ((TranslatorUiState) fragmentTranslator.getViewModel().stateFlow.getValue()).secondLanguage;
                    // The other side's language code is sent with the event, or null if that
                    // language is unset.
                    String langCode = languageInfo2 != null ? languageInfo2.getLangCode() : null;
                    // getLanguages must return an ArrayList, or the cast fails.
                    eventSender.send(new LanguagePickerEvent(languageInfo, (ArrayList) languages, string, langCode, 4));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                FragmentTranslator fragmentTranslator = (FragmentTranslator) this.target;
                ObservableState uiState = (ObservableState) this.state;
                q scaffoldState = (q) this.extra;
                if (((TranslatorUiState) uiState.getValue()).activeSpeakTarget == SpeakTarget.None) {
                    CoroutineLauncher.launch(coroutineScope, null, null, new FragmentTranslator$bindCompose$1$9$1$1(scaffoldState, null), 3);
                    // Mirror of kind 0 with the two languages swapped: the current value is
                    // secondLanguage and the other code comes from firstLanguage.
                    fragmentTranslator.pickerTarget = 2;
                    EventSender eventSender = fragmentTranslator.pickerEvents;
                    LanguageInfo languageInfo = ((TranslatorUiState) fragmentTranslator.getViewModel().stateFlow.getValue()).secondLanguage;
                    List languages = fragmentTranslator.getVmTranslator().getLanguages();
                    String string = fragmentTranslator.getString(R.string.select_you_speak_language);
                    LanguageInfo languageInfo2 = ((TranslatorUiState) fragmentTranslator.getViewModel().stateFlow.getValue()).firstLanguage;
                    String langCode = languageInfo2 != null ? languageInfo2.getLangCode() : null;
                    eventSender.send(new LanguagePickerEvent(languageInfo, (ArrayList) languages, string, langCode, 4));
                }
                return Unit.INSTANCE;
            }
            default: {
                ServiceTranslator serviceTranslator = (ServiceTranslator) this.scope;
                LanguageInfo languageInfo = (LanguageInfo) this.target;
                String incomingSessionId = (String) this.state;
                String callbackValue = (String) this.extra;
                ServiceTranslator.Companion companion = ServiceTranslator.Companion;
                // The stored name is required; a null name throws IllegalStateException before any
                // manager is created.
                String name = ((PreferenceStore) serviceTranslator.getLocalStorage()).getName();
                if (name == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                TranslatorRoomInfo sessionConfig = serviceTranslator.getSettings();
                ModelRoom room = serviceTranslator.getRoom();
                MqttConnectionManager webSocketClient = serviceTranslator.webSocketClient;
                PreferenceStore settings = (PreferenceStore) serviceTranslator.getLocalStorage();
                TranslatorConnectionManager translatorConnectionManager = new TranslatorConnectionManager(serviceTranslator, name, sessionConfig, room, webSocketClient, settings);
                // The monitor is attached only when the preference check passes and the service
                // has one; otherwise the field is left as constructed.
                if (NetworkUtils.isEnabled(((PreferenceStore) serviceTranslator.getLocalStorage()).getAllPreferences())) {
                    OpenTokConnectionMonitor openTokConnectionMonitor = serviceTranslator.getConnectionMonitor();
                    if (openTokConnectionMonitor != null) {
                        translatorConnectionManager.connectionMonitor = openTokConnectionMonitor;
                    }
                }
                // These five coroutines are launched before the audio wiring and session fields
                // below are set, and each receives both the manager and the service.
                CoroutineLauncher.launch(serviceTranslator, null, null, new ServiceTranslator$connect$1$1$2(translatorConnectionManager, serviceTranslator, null), 3);
                CoroutineLauncher.launch(serviceTranslator, null, null, new ServiceTranslator$connect$1$1$3(translatorConnectionManager, serviceTranslator, null), 3);
                CoroutineLauncher.launch(serviceTranslator, null, null, new ServiceTranslator$connect$1$1$4(translatorConnectionManager, serviceTranslator, null), 3);
                CoroutineLauncher.launch(serviceTranslator, null, null, new ServiceTranslator$connect$1$1$5(translatorConnectionManager, serviceTranslator, null), 3);
                CoroutineLauncher.launch(serviceTranslator, null, null, new ServiceTranslator$connect$1$1$6(translatorConnectionManager, serviceTranslator, null), 3);
                ConsecutiveTranslationController consecutiveTranslationController = serviceTranslator.getConsecutiveController();
                if (consecutiveTranslationController != null) {
                    // Consecutive mode: keep the subscriber alive but muted, and route captured audio to the controller
                    translatorConnectionManager.audioRouter = consecutiveTranslationController;
                    translatorConnectionManager.subscriberMuted = true;
                    translatorConnectionManager.subscriberAudio.ignoreAudioConfig = true;
                    // If the current device is not an AdvancedAudioDevice, no chunk listener is
                    // installed, but the flags above still apply.
                    BaseAudioDevice audioDevice = AudioDeviceManager.getAudioDevice();
                    AdvancedAudioDevice advancedAudioDevice;
                    if (audioDevice instanceof AdvancedAudioDevice) {
                        advancedAudioDevice = (AdvancedAudioDevice) audioDevice;
                    } else {
                        advancedAudioDevice = null;
                    }
                    if (advancedAudioDevice != null) {
                        advancedAudioDevice.chunkListener = new IndexedChunkListener(26, consecutiveTranslationController);
                    }
                }
                // Checked independently of consecutive mode; if both apply, the listener installed
                // in this branch replaces the consecutive one because it is assigned later.
                if (serviceTranslator.isConversational()) {
                    // Arity 1 reference to routeConversationalChunk taking a byte array;
                    // AudioFrameForwarder casts its handler to exactly this type.
                    ServiceTranslator$connect$1$1$8 chunkRouter = new ServiceTranslator$connect$1$1$8(1, serviceTranslator,
                            ServiceTranslator.class, "routeConversationalChunk", "routeConversationalChunk([B)V", 0);
                    // Arity 0 reference to isActiveConversationalMuted, which returns a boolean.
                    translatorConnectionManager.mutedCheck = new ServiceTranslator$connect$1$1$9(0, serviceTranslator, ServiceTranslator.class,
                            "isActiveConversationalMuted", "isActiveConversationalMuted()Z", 0);
                    translatorConnectionManager.audioEnabled = true;
                    translatorConnectionManager.subscriberAudio.ignoreAudioConfig = true;
                    BaseAudioDevice audioDevice = AudioDeviceManager.getAudioDevice();
                    AdvancedAudioDevice advancedAudioDevice = null;
                    if (audioDevice instanceof AdvancedAudioDevice) {
                        advancedAudioDevice = (AdvancedAudioDevice) audioDevice;
                    }
                    if (advancedAudioDevice != null) {
                        advancedAudioDevice.chunkListener = new AudioFrameForwarder(chunkRouter);
                    }
                }
                // Session fields are set last; sourceLanguage stays unassigned when no
                // LanguageInfo was given.
                translatorConnectionManager.sessionId = incomingSessionId;
                if (languageInfo != null) {
                    translatorConnectionManager.sourceLanguage = languageInfo.getLangCode();
                }
                // The credentials pair the session id with the callback value taken from extra.
                translatorConnectionManager.setCallback(new SessionCredentials(incomingSessionId, callbackValue));
                // The caller gets the fully wired manager; the picker kinds return Unit instead.
                return translatorConnectionManager;
            }
        }
    }
}
