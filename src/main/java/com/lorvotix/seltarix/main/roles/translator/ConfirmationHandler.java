/*
 * Runs one of three actions chosen by kind. Kinds 0 and 1 react to a custom signal: they set the
 * manager's remote-mute flag (kind 0 clears it, kind 1 sets it) and then switch one stream's audio
 * in the signalling map on or off. That stream is picked from the manager's current and
 * conversational ids and the signal's stream id. Any other kind launches a coroutine with the
 * second value, asks the fragment for exit confirmation and triggers a back press on its activity.
 */
package com.lorvotix.seltarix.main.roles.translator;

import app.core.Action;
import app.core.CustomSignal;
import app.core.ExitConfirmationNeeded;
import app.core.HostActivity;
import app.core.Launcher;
import app.core.TaskScope;
import app.core.UnitValue;
import app.core.ValueChecks;

import androidx.compose.material.q;

import java.util.LinkedHashMap;

public final class ConfirmationHandler implements Action {
    public final int kind;
    public final TaskScope scope;
    public final Object first;
    public final Object second;

    public ConfirmationHandler(TaskScope scope, Object first, Object second, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        TaskScope scope = this.scope;
        switch (kind) {
            case 0:
                {
                    // Kinds 0 and 1 differ only in the mute flag and the enabled value, so a
                    // change to the stream choice has to be made in both.
                    TranslatorConnectionManager manager = (TranslatorConnectionManager) scope;
                    CustomSignal customSignal = (CustomSignal) first;
                    LinkedHashMap signallingStreams = (LinkedHashMap) second;
                    manager.subscriberAudio.remoteMuted = false;
                    String current = manager.currentStreamId;
                    // Pick the stream whose audio is switched by the signal
                    String streamId;
                    // Example: with current A, a signal from A and conversational B, stream B is
                    // switched. With current B equal to conversational B and a signal from A,
                    // stream A is switched. With current C matching neither, B is switched, or A
                    // if no conversational id is set.
                    if (ValueChecks.areEqual(current, TranslatorConnectionManager$eventLoop$1.streamIdOf(customSignal))) {
                        streamId = manager.conversationalStreamId;
                    } else if (ValueChecks.areEqual(current, manager.conversationalStreamId)) {
                        streamId = TranslatorConnectionManager$eventLoop$1.streamIdOf(customSignal);
                    } else {
                        streamId = manager.conversationalStreamId;
                        if (streamId == null) {
                            streamId = TranslatorConnectionManager$eventLoop$1.streamIdOf(customSignal);
                        }
                    }
                    // When no stream can be picked, nothing is switched, but remoteMuted has
                    // already been cleared.
                    if (streamId != null) {
                        TranslatorConnectionManager$eventLoop$1.setStreamAudioEnabled(streamId, signallingStreams, true);
                    }
                    return unit;
                }
            case 1:
                {
                    TranslatorConnectionManager manager = (TranslatorConnectionManager) scope;
                    CustomSignal customSignal = (CustomSignal) first;
                    LinkedHashMap signallingStreams = (LinkedHashMap) second;
                    manager.subscriberAudio.remoteMuted = true;
                    String current = manager.currentStreamId;
                    // Pick the stream whose audio is switched by the signal
                    String streamId;
                    if (ValueChecks.areEqual(current, TranslatorConnectionManager$eventLoop$1.streamIdOf(customSignal))) {
                        streamId = manager.conversationalStreamId;
                    } else if (ValueChecks.areEqual(current, manager.conversationalStreamId)) {
                        streamId = TranslatorConnectionManager$eventLoop$1.streamIdOf(customSignal);
                    } else {
                        streamId = manager.conversationalStreamId;
                        if (streamId == null) {
                            streamId = TranslatorConnectionManager$eventLoop$1.streamIdOf(customSignal);
                        }
                    }
                    // Mirror of kind 0: the stream is picked the same way, and its audio is turned
                    // off after remoteMuted is set.
                    if (streamId != null) {
                        TranslatorConnectionManager$eventLoop$1.setStreamAudioEnabled(streamId, signallingStreams, false);
                    }
                    return unit;
                }
            default:
                {
                    FragmentTranslator translator = (FragmentTranslator) first;
                    q isEndConfDialogOpened = (q) second;
                    Launcher.launch(scope, null, null, new FragmentTranslator$bindCompose$1$11$1$1(isEndConfDialogOpened, null), 3);
                    // The flag is set before the event is built, so ExitConfirmationNeeded carries
                    // the value read back after this write.
                    translator.setShowConfirmation(true);
                    translator.uiEvents.post(new ExitConfirmationNeeded(translator.getShowConfirmation()));
                    // A fragment without an activity skips the back press, but the flag and the
                    // posted event still take effect.
                    HostActivity activity = translator.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    return unit;
                }
        }
    }
}
