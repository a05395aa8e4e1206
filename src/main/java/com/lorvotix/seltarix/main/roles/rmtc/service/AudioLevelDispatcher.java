/*
 * Posts audio-level listening commands to the connection manager for the subscribers in a shared
 * participants map. In mode 0, each subscriber that passes a filter gets a StartListeningEvent for
 * AudioLevelTarget.Source. In any other mode, the same filter picks the subscribers to stop by
 * stream id, and a second, separately filtered pass starts Secondary listening. For example, with
 * three participants of which two pass the first filter, mode 0 posts two start commands, while
 * another mode posts two stop commands and then one start for each subscriber that passes the
 * second filter.
 */
package com.lorvotix.seltarix.main.roles.rmtc.service;

import app.core.CallbackRouter;
import app.core.FilteringIterator;
import app.core.FilteringSequence;
import app.core.IterableExtensions;
import app.core.IterableWrapper;
import app.core.Producer;
import app.core.StartListeningEvent;
import app.core.StopListeningEvent;
import app.core.UnitValue;

import com.lorvotix.seltarix.main.service.AudioLevelTarget;
import com.lorvotix.seltarix.main.session.Session;
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.reflect.KProperty;

public final class AudioLevelDispatcher implements Producer {
    /**
     * Read only in invoke to choose the branch, so one dispatcher always performs the same action.
     */
    public final int source;
    /**
     * Only the reference is kept, so invoke sees the participants present when it runs, not when
     * the dispatcher was built. Each value that passes a filter is cast to
     * SeltarixStreamSubscriber, and any other type throws ClassCastException.
     */
    public final LinkedHashMap participants;
    /**
     * Stored as the manager type but used in invoke only as a Session, through postCommand.
     */
    public final RmtcConnectionManager session;

    public AudioLevelDispatcher(RmtcConnectionManager session, LinkedHashMap participants, int source) {
        this.source = source;
        this.session = session;
        this.participants = participants;
    }

    // Mode 0 handles the source streams only; any other mode handles them and then the secondary streams
    @Override
    public final Object invoke() {
        int source = this.source;
        UnitValue unit = UnitValue.INSTANCE;
        Map participants = this.participants;
        Session session = this.session;
        switch (source) {
            case 0:
                {
                    KProperty[] delegatedProperties = RmtcConnectionManager$eventLoop$1.delegatedProperties;
                    // The values are read fresh from the map on every call, so repeated calls
                    // follow later additions and removals.
                    IterableWrapper values = IterableExtensions.asSequence((Iterable) participants.values());
                    CallbackRouter predicate = new CallbackRouter(3);
                    // Built from CallbackRouter(3) with the flag true, the same pair the default
                    // branch uses, so with an unchanged map the streams stopped there are exactly
                    // the ones started here.
                    FilteringSequence filtered = new FilteringSequence(values, true, predicate);
                    FilteringIterator iterator = new FilteringIterator(filtered);
                    while (iterator.hasNext()) {
                        SeltarixStreamSubscriber subscriber = (SeltarixStreamSubscriber) iterator.next();
                        KProperty[] loopProperties = RmtcConnectionManager$eventLoop$1.delegatedProperties;
                        // One command is posted per matching subscriber, and nothing is posted
                        // when the map is empty or nothing matches.
                        session.postCommand(new StartListeningEvent(AudioLevelTarget.Source, subscriber));
                    }
                    return unit;
                }
            default:
                {
                    KProperty[] delegatedProperties = RmtcConnectionManager$eventLoop$1.delegatedProperties;
                    IterableWrapper values = IterableExtensions.asSequence((Iterable) participants.values());
                    CallbackRouter predicate = new CallbackRouter(3);
                    FilteringSequence filtered = new FilteringSequence(values, true, predicate);
                    FilteringIterator iterator = new FilteringIterator(filtered);
                    while (iterator.hasNext()) {
                        SeltarixStreamSubscriber subscriber = (SeltarixStreamSubscriber) iterator.next();
                        KProperty[] loopProperties = RmtcConnectionManager$eventLoop$1.delegatedProperties;
                        // The stop is keyed by the subscriber's streamId rather than by the
                        // subscriber object.
                        session.postCommand(new StopListeningEvent(subscriber.streamId));
                    }
                    // The second pass starts again from the map values, with CallbackRouter(4) and
                    // the flag false, so its selection is independent of the stop pass above.
                    IterableWrapper secondaryValues = IterableExtensions.asSequence((Iterable) participants.values());
                    CallbackRouter secondaryPredicate = new CallbackRouter(4);
                    FilteringSequence secondaryFiltered = new FilteringSequence(secondaryValues, false, secondaryPredicate);
                    FilteringIterator secondaryIterator = new FilteringIterator(secondaryFiltered);
                    while (secondaryIterator.hasNext()) {
                        SeltarixStreamSubscriber subscriber = (SeltarixStreamSubscriber) secondaryIterator.next();
                        KProperty[] loopProperties = RmtcConnectionManager$eventLoop$1.delegatedProperties;
                        session.postCommand(new StartListeningEvent(AudioLevelTarget.Secondary, subscriber));
                    }
                    // Both branches finish by returning the shared unit instance.
                    return unit;
                }
        }
    }
}
