/*
 * Applies a local mute toggle to the translator's subscriber audio. It records the value in
 * localMuted and switches the conversational stream's audio in the signalling map. Muting turns
 * that audio off; unmuting turns it back on only while subscriberAudio.muted is not set.
 */
package com.lorvotix.seltarix.main.roles.translator;

import app.core.SubscriberAudioController;
import app.core.UnitValue;
import app.core.ValueAction;

import java.util.LinkedHashMap;

public final class SubscriberAudioToggle implements ValueAction {
    public final TranslatorConnectionManager manager;
    public final LinkedHashMap signallingStreams;

    public SubscriberAudioToggle(TranslatorConnectionManager manager, LinkedHashMap signallingStreams) {
        this.manager = manager;
        this.signallingStreams = signallingStreams;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean. localMuted is stored even when no
        // conversational stream id is known, in which case no stream is switched.
        boolean booleanValue = (Boolean) obj;
        TranslatorConnectionManager manager = this.manager;
        SubscriberAudioController subscriberAudio = manager.subscriberAudio;
        subscriberAudio.localMuted = booleanValue;
        LinkedHashMap signallingStreams = this.signallingStreams;
        if (booleanValue) {
            String str = manager.conversationalStreamId;
            if (str != null) {
                TranslatorConnectionManager$eventLoop$1.setStreamAudioEnabled(str, signallingStreams, false);
            }
        } else if (!subscriberAudio.muted) {
            String str2 = manager.conversationalStreamId;
            if (str2 != null) {
                TranslatorConnectionManager$eventLoop$1.setStreamAudioEnabled(str2, signallingStreams, true);
            }
        }
        return UnitValue.INSTANCE;
    }
}
