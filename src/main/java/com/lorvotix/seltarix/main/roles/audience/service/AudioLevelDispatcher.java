/*
 * An Action that turns audio-level listening on or off, through an AudienceConnectionManager, for
 * the stream subscribers held in a map. The mode is fixed at construction. invoke walks the
 * filtered map values, issues one transition per subscriber and returns Unit.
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

/**
 * caseIndex 0 starts audio-level listening for every subscriber in levels that passes the filter,
 * and any other value stops it by stream id. The map values must be SeltarixStreamSubscriber.
 */
public final class AudioLevelDispatcher implements Action {
    public final AudienceConnectionManager manager;
    public final LinkedHashMap levels;
    public final int caseIndex;

    /**
     * The map is kept by reference, so invoke sees its contents at call time, not at construction.
     */
    public AudioLevelDispatcher(AudienceConnectionManager audienceConnectionManager, LinkedHashMap linkedHashMap, int i) {
        this.caseIndex = i;
        this.manager = audienceConnectionManager;
        this.levels = linkedHashMap;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        Unit unit = Unit.INSTANCE;
        LinkedHashMap linkedHashMap = this.levels;
        AudienceConnectionManager audienceConnectionManager = this.manager;
        switch (i) {
            case 0: {
                KProperty[] kPropertyArr = AudienceConnectionManager$eventLoop$1.t;
                int i2 = AudienceConnectionManager.DEFAULT_VALUE;
                // Values are visited in insertion order. An empty map, or one whose values are all
                // filtered out, issues no transitions.
                SequenceIterator it = new SequenceIterator(new FilteringSequence(ListUtils.asSequence(linkedHashMap.values()), true, new CallbackRouter(3)));
                while (it.hasNext()) {
                    SeltarixStreamSubscriber sub = (SeltarixStreamSubscriber) it.next();
                    KProperty[] kPropertyArr2 = AudienceConnectionManager$eventLoop$1.t;
                    // Starting listens at AudioLevelTarget.Source and passes the whole subscriber.
                    audienceConnectionManager.executeTransition(new StartListeningEvent(AudioLevelTarget.Source, sub));
                }
                return unit;
            }
            default: {
                KProperty[] kPropertyArr = AudienceConnectionManager$eventLoop$1.t;
                int i2 = AudienceConnectionManager.DEFAULT_VALUE;
                // The filter is built the same way as in the start branch, so both branches select
                // subscribers by the same rule.
                SequenceIterator it = new SequenceIterator(new FilteringSequence(ListUtils.asSequence(linkedHashMap.values()), true, new CallbackRouter(3)));
                while (it.hasNext()) {
                    SeltarixStreamSubscriber sub = (SeltarixStreamSubscriber) it.next();
                    KProperty[] kPropertyArr2 = AudienceConnectionManager$eventLoop$1.t;
                    // Stopping identifies each subscriber only by its streamId.
                    audienceConnectionManager.executeTransition(new StopListeningEvent(sub.streamId));
                }
                return unit;
            }
        }
    }
}
