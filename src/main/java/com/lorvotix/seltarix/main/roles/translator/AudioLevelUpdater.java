/*
 * Runs one of three actions chosen by kind and always returns the unit value. Kinds 0 and 1 take a
 * translator connection manager as scope and a map of stream subscribers as argument. They filter
 * the map's values and dispatch audio-level events to the manager. Kind 0 starts Source tracking.
 * Kind 1 clears tracking for one filtered set and then starts Secondary tracking for another. Any
 * other kind launches a coroutine in the scope with the argument and returns without waiting for
 * it.
 */
package com.lorvotix.seltarix.main.roles.translator;

import app.core.Action;
import app.core.ClearAudioLevelEvent;
import app.core.CollectionSequences;
import app.core.FilteringIterator;
import app.core.FilteringSequence;
import app.core.IterableSequence;
import app.core.Launcher;
import app.core.SubscriberPredicate;
import app.core.TaskScope;
import app.core.TrackAudioLevelEvent;
import app.core.UnitValue;

import androidx.compose.material.q;

import com.lorvotix.seltarix.main.service.AudioLevelTarget;
import com.lorvotix.seltarix.main.session.SessionController;
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AudioLevelUpdater implements Action {
    /**
     * Selects the branch in invoke: 0 and 1 have their own branches, and every other value falls
     * to the default.
     */
    public final int kind;
    public final TaskScope scope;
    /**
     * Cast differently per branch: a LinkedHashMap for kinds 0 and 1, and the value handed to the
     * launched coroutine otherwise. A mismatched type fails with ClassCastException when invoke
     * runs.
     */
    public final Object argument;

    public AudioLevelUpdater(TaskScope scope, Object argument, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        Object argument = this.argument;
        TaskScope scope = this.scope;
        switch (kind) {
            case 0:
                {
                    // The scope must be a TranslatorConnectionManager, even though it is only used
                    // through the SessionController type.
                    SessionController controller = (TranslatorConnectionManager) scope;
                    Map streams = (LinkedHashMap) argument;
                    IterableSequence sequence = CollectionSequences.asSequence((Iterable) streams.values());
                    SubscriberPredicate predicate = new SubscriberPredicate(3);
                    FilteringSequence filtered = new FilteringSequence(sequence, true, predicate);
                    FilteringIterator iterator = new FilteringIterator(filtered);
                    // One TrackAudioLevelEvent is dispatched per subscriber that passes the
                    // filter, in the map's insertion order. An empty map dispatches nothing.
                    while (iterator.hasNext()) {
                        SeltarixStreamSubscriber subscriber = (SeltarixStreamSubscriber) iterator.next();
                        controller.dispatch(new TrackAudioLevelEvent(AudioLevelTarget.Source, subscriber));
                    }
                    return unit;
                }
            case 1:
                {
                    SessionController controller = (TranslatorConnectionManager) scope;
                    Map streams = (LinkedHashMap) argument;
                    IterableSequence sequence = CollectionSequences.asSequence((Iterable) streams.values());
                    SubscriberPredicate predicate = new SubscriberPredicate(3);
                    FilteringSequence filtered = new FilteringSequence(sequence, true, predicate);
                    FilteringIterator iterator = new FilteringIterator(filtered);
                    // Clear the audio level tracking of the matching streams first
                    while (iterator.hasNext()) {
                        SeltarixStreamSubscriber subscriber = (SeltarixStreamSubscriber) iterator.next();
                        controller.dispatch(new ClearAudioLevelEvent(subscriber.streamId));
                    }
                    // A fresh sequence over the same values, filtered with the opposite flag and
                    // another predicate argument. Any subscriber that passes both filters is
                    // cleared before it is tracked as Secondary.
                    IterableSequence secondarySequence = CollectionSequences.asSequence((Iterable) streams.values());
                    SubscriberPredicate secondaryPredicate = new SubscriberPredicate(4);
                    FilteringSequence secondaryFiltered = new FilteringSequence(secondarySequence, false, secondaryPredicate);
                    FilteringIterator secondaryIterator = new FilteringIterator(secondaryFiltered);
                    while (secondaryIterator.hasNext()) {
                        SeltarixStreamSubscriber subscriber = (SeltarixStreamSubscriber) secondaryIterator.next();
                        controller.dispatch(new TrackAudioLevelEvent(AudioLevelTarget.Secondary, subscriber));
                    }
                    return unit;
                }
            default:
                {
                    q dialogState = (q) argument;
                    Launcher.launch(scope, null, null, new FragmentTranslator$bindCompose$1$12$6$1$1(dialogState, null), 3);
                    return unit;
                }
        }
    }
}
