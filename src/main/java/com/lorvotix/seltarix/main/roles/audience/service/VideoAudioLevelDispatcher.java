/*
 * An Action for AudienceVideoConnectionManager that works like the audio-only dispatcher. Its
 * caseIndex, fixed at construction, selects whether invoke starts audio-level listening (0) or
 * stops it (any other value) for the subscribers in a map. Each subscriber that passes the filter
 * yields one transition on the manager, and invoke returns Unit.
 */
package com.lorvotix.seltarix.main.roles.audience.service;

import app.core.Action;
import app.core.CallbackRouter;
import app.core.ListUtils;
import app.core.FilteringSequence;
import app.core.SequenceIterator;
import app.core.StartListeningEvent;
import app.core.StopListeningEvent;
import app.core.Unit;

import com.lorvotix.seltarix.main.service.AudioLevelTarget;
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber;

import java.util.LinkedHashMap;

import kotlin.reflect.KProperty;

public final class VideoAudioLevelDispatcher implements Action {
    public final AudienceVideoConnectionManager manager;
    public final LinkedHashMap levels;
    public final int caseIndex;

    /**
     * The map is held by reference; invoke reads its values at call time.
     */
    public VideoAudioLevelDispatcher(AudienceVideoConnectionManager audienceVideoConnectionManager, LinkedHashMap linkedHashMap, int i) {
        this.caseIndex = i;
        this.manager = audienceVideoConnectionManager;
        this.levels = linkedHashMap;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        Unit unit = Unit.INSTANCE;
        LinkedHashMap linkedHashMap = this.levels;
        AudienceVideoConnectionManager audienceVideoConnectionManager = this.manager;
        switch (i) {
            case 0: {
                KProperty[] kPropertyArr = AudienceVideoConnectionManager$eventLoop$1.t;
                int i2 = AudienceVideoConnectionManager.DEFAULT_VALUE;
                // Iteration follows the LinkedHashMap insertion order. An empty or fully filtered
                // map issues no transitions, and the values must be SeltarixStreamSubscriber.
                SequenceIterator it = new SequenceIterator(new FilteringSequence(ListUtils.asSequence(linkedHashMap.values()), true, new CallbackRouter(3)));
                while (it.hasNext()) {
                    SeltarixStreamSubscriber sub = (SeltarixStreamSubscriber) it.next();
                    KProperty[] kPropertyArr2 = AudienceVideoConnectionManager$eventLoop$1.t;
                    // Starting listens at AudioLevelTarget.Source and hands over the whole
                    // subscriber.
                    audienceVideoConnectionManager.executeTransition(new StartListeningEvent(AudioLevelTarget.Source, sub));
                }
                return unit;
            }
            default: {
                KProperty[] kPropertyArr = AudienceVideoConnectionManager$eventLoop$1.t;
                int i2 = AudienceVideoConnectionManager.DEFAULT_VALUE;
                // Built like the start branch's filter, so stop selects subscribers by the same
                // rule and in insertion order; an empty map issues no stop.
                SequenceIterator it = new SequenceIterator(new FilteringSequence(ListUtils.asSequence(linkedHashMap.values()), true, new CallbackRouter(3)));
                while (it.hasNext()) {
                    SeltarixStreamSubscriber sub = (SeltarixStreamSubscriber) it.next();
                    KProperty[] kPropertyArr2 = AudienceVideoConnectionManager$eventLoop$1.t;
                    // Stopping identifies each subscriber only by its streamId.
                    audienceVideoConnectionManager.executeTransition(new StopListeningEvent(sub.streamId));
                }
                return unit;
            }
        }
    }
}
