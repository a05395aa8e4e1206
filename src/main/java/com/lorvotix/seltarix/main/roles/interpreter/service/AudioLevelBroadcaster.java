/*
 * An action bound to an interpreter connection manager and a map of participant subscribers. When
 * invoked, it starts or stops audio-level listening, depending on variant. Both branches wrap the
 * map's values and pass them through the same FilteringSequence and CallbackRouter setup. They
 * then send one transition to the manager for each subscriber the filter keeps.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service;

import app.core.Action;
import app.core.CallbackRouter;
import app.core.ListUtils;
import app.core.FilteringIterator;
import app.core.FilteringSequence;
import app.core.IterableWrapper;
import app.core.StartListeningEvent;
import app.core.StopListeningEvent;
import app.core.Unit;

import com.lorvotix.seltarix.main.service.AudioLevelTarget;
import com.lorvotix.seltarix.main.session.SessionConnectionManager;
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber;

import java.util.LinkedHashMap;

import kotlin.reflect.KProperty;

public final class AudioLevelBroadcaster implements Action {
    /**
     * 0 selects starting to listen; any other value selects stopping.
     */
    public final int variant;
    public final InterpreterConnectionManager connectionManager;
    /**
     * Only the values are used, and they are read as SeltarixStreamSubscriber after filtering. The
     * LinkedHashMap gives them in insertion order.
     */
    public final LinkedHashMap participants;

    public AudioLevelBroadcaster(InterpreterConnectionManager interpreterConnectionManager, LinkedHashMap linkedHashMap, int i) {
        this.variant = i;
        this.connectionManager = interpreterConnectionManager;
        this.participants = linkedHashMap;
    }

    @Override // app.core.Action
    public final Object invoke() {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        LinkedHashMap linkedHashMap = this.participants;
        SessionConnectionManager sessionConnectionManager = this.connectionManager;
        // An empty map, or a filter that keeps nothing, sends no transitions and still returns
        // Unit.
        switch (i) {
            case 0:
                KProperty[] kPropertyArr = InterpreterConnectionManager$eventLoop$1.u;
                IterableWrapper f = ListUtils.wrap(linkedHashMap.values());
                CallbackRouter callbackRouter = new CallbackRouter(3);
                // Both branches build the filter with identical arguments, so start and stop reach
                // the same subscribers while the map and their state are unchanged.
                FilteringSequence h = new FilteringSequence(f, true, callbackRouter);
                FilteringIterator g = new FilteringIterator(h);
                while (g.hasNext()) {
                    SeltarixStreamSubscriber seltarixStreamSubscriber = (SeltarixStreamSubscriber) g.next();
                    KProperty[] kPropertyArr2 = InterpreterConnectionManager$eventLoop$1.u;
                    // A start event needs the AudioLevelTarget.Source target and the whole
                    // subscriber.
                    sessionConnectionManager.executeTransition(new StartListeningEvent(AudioLevelTarget.Source, seltarixStreamSubscriber));
                }
                return unit;
            default:
                KProperty[] kPropertyArr3 = InterpreterConnectionManager$eventLoop$1.u;
                IterableWrapper f2 = ListUtils.wrap(linkedHashMap.values());
                CallbackRouter callbackRouter2 = new CallbackRouter(3);
                FilteringSequence h2 = new FilteringSequence(f2, true, callbackRouter2);
                FilteringIterator g2 = new FilteringIterator(h2);
                while (g2.hasNext()) {
                    SeltarixStreamSubscriber seltarixStreamSubscriber2 = (SeltarixStreamSubscriber) g2.next();
                    KProperty[] kPropertyArr4 = InterpreterConnectionManager$eventLoop$1.u;
                    // A stop event needs only the subscriber's streamId.
                    sessionConnectionManager.executeTransition(new StopListeningEvent(seltarixStreamSubscriber2.streamId));
                }
                return unit;
        }
    }
}
