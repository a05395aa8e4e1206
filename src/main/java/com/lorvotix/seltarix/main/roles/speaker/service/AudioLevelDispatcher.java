/*
 * Turns a map of loaded stream subscribers into events submitted to a speaker session, choosing
 * one of three behaviours by the kind fixed at construction. Kind 0 sends a start-listening event
 * with the Source target for each stream that passes a filter. Kind 1 sends a stream-id event for
 * each stream picked by one filter, then a start-listening event with the Secondary target for
 * each stream picked by a second filter. Any other kind sends a start-listening event with the
 * Both target for every stream. Streams are visited in the map's insertion order.
 */
package com.lorvotix.seltarix.main.roles.speaker.service;

import app.core.Action;
import app.core.AudioLevelCallback;
import app.core.FilteredIterator;
import app.core.FilteredSequence;
import app.core.IterableHelpers;
import app.core.IterableSequence;
import app.core.StartListeningEvent;
import app.core.StreamIdEvent;
import app.core.UnitValue;

import com.lorvotix.seltarix.main.service.AudioLevelTarget;
import com.lorvotix.seltarix.main.session.BaseConnectionManager;
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber;

import java.util.Collection;
import java.util.LinkedHashMap;

import kotlin.reflect.KProperty;

public final class AudioLevelDispatcher implements Action {
    /**
     * Selects the branch in invoke. Only 0 and 1 have their own cases; every other value,
     * including the 2 set by the two-argument constructor, takes the default case.
     */
    public final int kind;
    public final SpeakerSession session;
    /**
     * Each value is cast to SeltarixStreamSubscriber in invoke, so any other value type throws
     * ClassCastException when it is reached.
     */
    public final LinkedHashMap loadedStreams;

    public AudioLevelDispatcher(SpeakerSession session2, LinkedHashMap linkedHashMap, int i) {
        this.kind = i;
        this.session = session2;
        this.loadedStreams = linkedHashMap;
    }

    /**
     * Fixed to kind 2, so invoke always takes the default branch and targets every stream with
     * Both.
     */
    public AudioLevelDispatcher(LinkedHashMap linkedHashMap, SpeakerSession session2) {
        this.kind = 2;
        this.loadedStreams = linkedHashMap;
        this.session = session2;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        // The SpeakerSession is used through its BaseConnectionManager type, and submit is the
        // only call made on it.
        BaseConnectionManager session = this.session;
        LinkedHashMap linkedHashMap = this.loadedStreams;
        switch (kind) {
            case 0: {
                KProperty[] props = SpeakerConnectionManager$eventLoop$1.delegatedProperties;
                IterableSequence sequence = IterableHelpers.asSequence((Iterable) linkedHashMap.values());
                AudioLevelCallback predicate = new AudioLevelCallback(3);
                FilteredSequence filtered = new FilteredSequence(sequence, true, predicate);
                FilteredIterator iter = new FilteredIterator(filtered);
                // With an empty map, or no stream passing the filter, nothing is submitted and
                // unit is still returned.
                while (iter.hasNext()) {
                    SeltarixStreamSubscriber stream = (SeltarixStreamSubscriber) iter.next();
                    KProperty[] streamProps = SpeakerConnectionManager$eventLoop$1.delegatedProperties;
                    session.submit(new StartListeningEvent(AudioLevelTarget.Source, stream));
                }
                return unit;
            }
            case 1: {
                KProperty[] props = SpeakerConnectionManager$eventLoop$1.delegatedProperties;
                IterableSequence sequence = IterableHelpers.asSequence((Iterable) linkedHashMap.values());
                AudioLevelCallback predicate = new AudioLevelCallback(3);
                FilteredSequence filtered = new FilteredSequence(sequence, true, predicate);
                FilteredIterator iter = new FilteredIterator(filtered);
                while (iter.hasNext()) {
                    SeltarixStreamSubscriber stream = (SeltarixStreamSubscriber) iter.next();
                    KProperty[] streamProps = SpeakerConnectionManager$eventLoop$1.delegatedProperties;
                    // This pass submits only the stream's id, not the subscriber itself.
                    session.submit(new StreamIdEvent(stream.streamId));
                }
                // Streams rejected by the second predicate get the secondary target
                IterableSequence otherSequence = IterableHelpers.asSequence((Iterable) linkedHashMap.values());
                // This second walk is independent of the first: it builds a new sequence with
                // predicate 4 and the flag false, so which streams it picks depends only on these.
                AudioLevelCallback otherPredicate = new AudioLevelCallback(4);
                FilteredSequence otherFiltered = new FilteredSequence(otherSequence, false, otherPredicate);
                FilteredIterator otherIter = new FilteredIterator(otherFiltered);
                while (otherIter.hasNext()) {
                    SeltarixStreamSubscriber stream = (SeltarixStreamSubscriber) otherIter.next();
                    KProperty[] streamProps = SpeakerConnectionManager$eventLoop$1.delegatedProperties;
                    session.submit(new StartListeningEvent(AudioLevelTarget.Secondary, stream));
                }
                return unit;
            }
            default: {
                KProperty[] props = SpeakerConnectionManager$eventLoop$1.delegatedProperties;
                // No filter applies here. With three streams in the map, three Both events are
                // submitted in insertion order.
                for (SeltarixStreamSubscriber stream : (Collection<SeltarixStreamSubscriber>) linkedHashMap.values()) {
                    session.submit(new StartListeningEvent(AudioLevelTarget.Both, stream));
                }
                return unit;
            }
        }
    }
}
