/*
 * Receives playback, load, audio, video, DRM and metadata callbacks and resolves the media period
 * each event belongs to. The MediaPeriodQueue holds that bookkeeping: created periods in a list
 * and a map by id, plus reading, playing and reported periods, kept current by the period-created,
 * released, reading-started, timeline-changed, seek and discontinuity callbacks. Each callback
 * then calls dispatchPeriodEvent through one of the dispatch helpers. Afterwards, if any listener
 * is registered, it throws the exception built by ListenerFailures.fromIterator; with no listeners
 * it simply returns. player must be set before the first callback, because every dispatch path
 * dereferences it.
 */
package app.core;

import android.os.SystemClock;
import android.view.Surface;

import androidx.media2.exoplayer.external.ExoPlaybackException;
import androidx.media2.exoplayer.external.Format;
import androidx.media2.exoplayer.external.metadata.Metadata;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PlayerEventForwarder implements PlaybackEventListener, MetadataListener, AudioEventListener, AudioRendererListener, SourceEventListener, DrmEventListener {

    /**
     * Iterating a copy-on-write set walks a snapshot, so listeners added or removed during a
     * callback do not affect that callback's check.
     */
    public final CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();
    public final MediaPeriodQueue queue = new MediaPeriodQueue();
    /**
     * Scratch window reused by dispatchPeriodEvent for timeline lookups.
     */
    public final TimelineWindow window = new TimelineWindow();
    public MediaPlayerCore player;

    @Override
    public final void onDrmKeysLoaded() {
        // DRM, format, decoder-initialization, surface, video-size and audio-session events are
        // attributed to the reading period; when it is null, dispatchForPeriod falls back to
        // finding the period for the current window.
        dispatchReadingPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onFormatChanged(Format format) {
        dispatchReadingPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onDrmKeysRemoved() {
        dispatchReadingPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onLoadCanceled(int windowIndex, MediaPeriodKey mediaPeriodId, LoadDetails loadEventInfo, MediaDataInfo mediaLoadData) {
        // Load events carry their own window index and period id, so they resolve through
        // dispatchForWindow rather than the queue's tracked periods.
        dispatchForWindow(windowIndex, mediaPeriodId);
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onVideoDecoderEnabled(DecoderStats decoderCounters) {
        // Decoder-enabled, dropped-frame and error events use the reported period, which is
        // updated only by discontinuities, seeks, timeline changes and the first period created.
        dispatchForPeriod((MediaPeriodRecord) queue.reportedPeriod);
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onReadingStarted(int windowIndex, MediaPeriodKey mediaPeriodId) {
        MediaPeriodQueue queue = this.queue;
        // An id missing from the map sets readingPeriod to null, so later reading-period events
        // fall back to the current-window lookup.
        queue.readingPeriod = (MediaPeriodRecord) ((HashMap) queue.periodsById).get(mediaPeriodId);
        dispatchForWindow(windowIndex, mediaPeriodId);
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    /**
     * Every path returns a new EventRecord(24); the position and buffered-duration lookups along
     * the way only read player state. An empty timeline clears the period id, so such events never
     * take the ad branch.
     */
    public final EventRecord dispatchPeriodEvent(int windowIndex, MediaPeriodKey mediaPeriodId, MediaTimeline timeline) {
        if (timeline.isEmpty()) {
            mediaPeriodId = null;
        }
        SystemClock.elapsedRealtime();
        MediaPlayerCore player = this.player;
        boolean isCurrentWindow;
        // The current-window test compares the timeline by identity, so an equal but different
        // timeline object does not count as current.
        if (timeline == player.playbackInfo.timeline && windowIndex == player.getCurrentWindowIndex()) {
            isCurrentWindow = true;
        } else {
            isCurrentWindow = false;
        }
        if (mediaPeriodId != null && mediaPeriodId.isAd()) {
            if (isCurrentWindow) {
                MediaPlayerCore adPlayer = this.player;
                boolean playingAd = adPlayer.isPlayingAd();
                int unset = -1;
                if ((playingAd ? adPlayer.playbackInfo.periodId.adGroupIndex : -1) == mediaPeriodId.adGroupIndex) {
                    MediaPlayerCore currentPlayer = this.player;
                    if ((currentPlayer.isPlayingAd() ? currentPlayer.playbackInfo.periodId.adIndexInAdGroup : unset) == mediaPeriodId.adIndexInAdGroup) {
                        this.player.getCurrentPosition();
                    }
                }
            }
        } else if (isCurrentWindow) {
            MediaPlayerCore currentPlayer = this.player;
            TimelinePeriod period = currentPlayer.period;
            if (currentPlayer.isPlayingAd()) {
                PlaybackState playbackInfo = currentPlayer.playbackInfo;
                playbackInfo.timeline.getPeriodByUid(playbackInfo.periodId.periodUid, period);
                PlaybackState currentInfo = currentPlayer.playbackInfo;
                // A content position equal to Long.MIN_VALUE + 1 is treated as unset, and the
                // window's default position is read instead.
                if (currentInfo.contentPositionUs == -9223372036854775807L) {
                    TimeUnits.usToMs(currentInfo.timeline.getWindow(currentPlayer.getCurrentWindowIndex(), (TimelineWindow) currentPlayer.window, 0L).defaultPositionUs);
                } else {
                    TimeUnits.usToMs(period.positionInWindowUs);
                    TimeUnits.usToMs(currentPlayer.playbackInfo.contentPositionUs);
                }
            } else {
                currentPlayer.getCurrentPosition();
            }
        } else if (!timeline.isEmpty()) {
            long defaultPositionUs = timeline.getWindow(windowIndex, window, 0L).defaultPositionUs;
            UUID nilUuid = TimeUnits.NIL_UUID;
        }
        Object emptyEvent = EventRecord.EMPTY;
        this.player.getCurrentPosition();
        TimeUnits.usToMs(this.player.playbackInfo.totalBufferedDurationUs);
        return new EventRecord(24);
    }

    /**
     * With a null period, the queue is searched for the single period whose window matches the
     * player's current window. For example, if periods A and B both map to window 2 while window 2
     * is current, the match is cleared and the loop stops. No match or several matches fall back
     * to a null period id, using the player's timeline only when the window index is within its
     * window count.
     */
    public final EventRecord dispatchForPeriod(MediaPeriodRecord mediaPeriod) {
        player.getClass();
        if (mediaPeriod == null) {
            int currentWindowIndex = player.getCurrentWindowIndex();
            MediaPeriodQueue queue = this.queue;
            ArrayList mediaPeriods = (ArrayList) queue.periods;
            MediaPeriodRecord match = null;
            for (int i = 0; i < mediaPeriods.size(); i++) {
                MediaPeriodRecord candidate = (MediaPeriodRecord) mediaPeriods.get(i);
                int periodIndex = ((MediaTimeline) queue.timeline).getIndexOfPeriod(candidate.mediaPeriodId.periodUid);
                if (periodIndex != -1 && ((MediaTimeline) queue.timeline).getPeriod(periodIndex, (TimelinePeriod) queue.period, false).windowIndex == currentWindowIndex) {
                    if (match != null) {
                        match = null;
                        break;
                    }
                    match = candidate;
                }
            }
            if (match == null) {
                MediaTimeline timeline = player.playbackInfo.timeline;
                return dispatchPeriodEvent(currentWindowIndex, null, currentWindowIndex >= timeline.getWindowCount() ? MediaTimeline.EMPTY : timeline);
            }
            mediaPeriod = match;
        }
        MediaTimeline timeline = mediaPeriod.timeline;
        return dispatchPeriodEvent(mediaPeriod.windowIndex, mediaPeriod.mediaPeriodId, timeline);
    }

    /**
     * A known id dispatches through its stored record. An unknown id is paired with the empty
     * timeline. A null id uses the player's timeline only if windowIndex is below its window
     * count.
     */
    public final void dispatchForWindow(int windowIndex, MediaPeriodKey mediaPeriodId) {
        player.getClass();
        MediaTimeline emptyTimeline = MediaTimeline.EMPTY;
        if (mediaPeriodId != null) {
            MediaPeriodRecord mediaPeriod = (MediaPeriodRecord) ((HashMap) queue.periodsById).get(mediaPeriodId);
            if (mediaPeriod != null) {
                dispatchForPeriod(mediaPeriod);
                return;
            }
            dispatchPeriodEvent(windowIndex, mediaPeriodId, emptyTimeline);
            return;
        }
        MediaTimeline timeline = player.playbackInfo.timeline;
        dispatchPeriodEvent(windowIndex, null, windowIndex < timeline.getWindowCount() ? timeline : emptyTimeline);
    }

    /**
     * The first created period counts as current unless the list is empty, the queue timeline is
     * empty, or a seek is in progress; in those cases the null fallback in dispatchForPeriod
     * applies.
     */
    public final void dispatchCurrentPeriod() {
        MediaPeriodQueue queue = this.queue;
        ArrayList mediaPeriods = (ArrayList) queue.periods;
        dispatchForPeriod(!mediaPeriods.isEmpty() && !((MediaTimeline) queue.timeline).isEmpty() && !queue.seeking ? (MediaPeriodRecord) mediaPeriods.get(0) : null);
    }

    public final void dispatchReadingPeriod() {
        dispatchForPeriod((MediaPeriodRecord) queue.readingPeriod);
    }

    @Override
    public final void onAudioSessionId(int audioSessionId) {
        dispatchReadingPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        MediaPeriodQueue queue = this.queue;
        // The reported period moves to the playing period before dispatch, so later
        // reported-period events follow the position jump.
        queue.reportedPeriod = (MediaPeriodRecord) queue.playingPeriod;
        dispatchCurrentPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackSettings playbackParameters) {
        dispatchCurrentPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        dispatchReadingPeriod();
        Iterator iterator = this.listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onSeekProcessed() {
        MediaPeriodQueue queue = this.queue;
        // Only a pending seek is acted on. Clearing the flag first lets dispatchCurrentPeriod pick
        // the first period again.
        if (queue.seeking) {
            queue.seeking = false;
            queue.reportedPeriod = (MediaPeriodRecord) queue.playingPeriod;
            dispatchCurrentPeriod();
            Iterator iterator = listeners.iterator();
            if (iterator.hasNext()) {
                throw ListenerFailures.fromIterator(iterator);
            }
        }
    }

    @Override
    public final void onDecoderEnabled(DecoderStats decoderCounters) {
        dispatchForPeriod((MediaPeriodRecord) queue.reportedPeriod);
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        dispatchForPeriod((MediaPeriodRecord) queue.reportedPeriod);
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onRenderedSurface(Surface surface) {
        dispatchReadingPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onLoadStarted(int windowIndex, MediaPeriodKey mediaPeriodId, LoadDetails loadEventInfo, MediaDataInfo mediaLoadData) {
        dispatchForWindow(windowIndex, mediaPeriodId);
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        dispatchReadingPeriod();
        Iterator iterator = this.listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onLoadCompleted(int windowIndex, MediaPeriodKey mediaPeriodId, LoadDetails loadEventInfo, MediaDataInfo mediaLoadData) {
        dispatchForWindow(windowIndex, mediaPeriodId);
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onMediaPeriodReleased(int windowIndex, MediaPeriodKey mediaPeriodId) {
        // Dispatch happens before removal, so the released period's record can still be found by
        // id.
        dispatchForWindow(windowIndex, mediaPeriodId);
        MediaPeriodQueue queue = this.queue;
        ArrayList mediaPeriods = (ArrayList) queue.periods;
        MediaPeriodRecord mediaPeriod = (MediaPeriodRecord) ((HashMap) queue.periodsById).remove(mediaPeriodId);
        if (mediaPeriod != null) {
            mediaPeriods.remove(mediaPeriod);
            MediaPeriodRecord readingPeriod = (MediaPeriodRecord) queue.readingPeriod;
            // If the released period was the reading period, reading moves to the first remaining
            // period, or to null when none remain.
            if (readingPeriod != null && mediaPeriodId.equals(readingPeriod.mediaPeriodId)) {
                queue.readingPeriod = mediaPeriods.isEmpty() ? null : (MediaPeriodRecord) mediaPeriods.get(0);
            }
            // When the list becomes empty, playingPeriod keeps the released record.
            if (!mediaPeriods.isEmpty()) {
                queue.playingPeriod = (MediaPeriodRecord) mediaPeriods.get(0);
            }
            // The listener check runs only when the released id was known to the queue.
            Iterator iterator = listeners.iterator();
            if (iterator.hasNext()) {
                throw ListenerFailures.fromIterator(iterator);
            }
        }
    }

    @Override
    public final void onDroppedFrames(int count, long elapsedMs) {
        dispatchForPeriod((MediaPeriodRecord) queue.reportedPeriod);
        Iterator iterator = this.listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        dispatchCurrentPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onVideoDecoderDisabled(DecoderStats decoderCounters) {
        dispatchCurrentPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onDownstreamFormatChanged(int windowIndex, MediaPeriodKey mediaPeriodId, MediaDataInfo mediaLoadData) {
        dispatchForWindow(windowIndex, mediaPeriodId);
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onPlaybackStateUpdated() {
        dispatchCurrentPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onTimelineChanged(MediaTimeline timeline) {
        MediaPeriodQueue queue = this.queue;
        ArrayList mediaPeriods = (ArrayList) queue.periods;
        TimelinePeriod period = (TimelinePeriod) queue.period;
        // Each tracked period is rebuilt with its window index in the new timeline. A period whose
        // uid is absent keeps its old record and old timeline, but is still written back to the
        // list and the map.
        for (int i = 0; i < mediaPeriods.size(); i++) {
            MediaPeriodRecord mediaPeriod = (MediaPeriodRecord) mediaPeriods.get(i);
            int periodIndex = timeline.getIndexOfPeriod(mediaPeriod.mediaPeriodId.periodUid);
            if (periodIndex != -1) {
                int windowIndex = timeline.getPeriod(periodIndex, period, false).windowIndex;
                mediaPeriod = new MediaPeriodRecord(windowIndex, mediaPeriod.mediaPeriodId, timeline);
            }
            mediaPeriods.set(i, mediaPeriod);
            ((HashMap) queue.periodsById).put(mediaPeriod.mediaPeriodId, mediaPeriod);
        }
        MediaPeriodRecord readingPeriod = (MediaPeriodRecord) queue.readingPeriod;
        if (readingPeriod != null) {
            MediaPeriodKey readingPeriodId = readingPeriod.mediaPeriodId;
            int periodIndex = timeline.getIndexOfPeriod(readingPeriodId.periodUid);
            if (periodIndex != -1) {
                int windowIndex = timeline.getPeriod(periodIndex, period, false).windowIndex;
                readingPeriod = new MediaPeriodRecord(windowIndex, readingPeriodId, timeline);
            }
            queue.readingPeriod = readingPeriod;
        }
        // The new timeline is stored only after the records are rebuilt, and the reported period
        // is reset to the playing period before dispatch.
        queue.timeline = timeline;
        queue.reportedPeriod = (MediaPeriodRecord) queue.playingPeriod;
        dispatchCurrentPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        dispatchReadingPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onTracksUpdated() {
        dispatchCurrentPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onLoadError(int windowIndex, MediaPeriodKey mediaPeriodId, LoadDetails loadEventInfo, MediaDataInfo mediaLoadData, IOException error, boolean wasCanceled) {
        dispatchForWindow(windowIndex, mediaPeriodId);
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onDecoderDisabled(DecoderStats decoderCounters) {
        dispatchCurrentPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onVideoFormatChanged(Format format) {
        dispatchReadingPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onMediaPeriodCreated(int windowIndex, MediaPeriodKey mediaPeriodId) {
        MediaPeriodQueue queue = this.queue;
        ArrayList mediaPeriods = (ArrayList) queue.periods;
        // The new record gets the queue's timeline only if that timeline already contains the
        // period's uid; otherwise it gets the empty timeline.
        boolean inTimeline = ((MediaTimeline) queue.timeline).getIndexOfPeriod(mediaPeriodId.periodUid) != -1;
        MediaPeriodRecord mediaPeriod = new MediaPeriodRecord(windowIndex, mediaPeriodId, inTimeline ? (MediaTimeline) queue.timeline : MediaTimeline.EMPTY);
        mediaPeriods.add(mediaPeriod);
        ((HashMap) queue.periodsById).put(mediaPeriodId, mediaPeriod);
        // The playing period is always the oldest created period still in the list. The reported
        // period is set only for the first period, and only when the timeline is non-empty.
        queue.playingPeriod = (MediaPeriodRecord) mediaPeriods.get(0);
        if (mediaPeriods.size() == 1 && !((MediaTimeline) queue.timeline).isEmpty()) {
            queue.reportedPeriod = (MediaPeriodRecord) queue.playingPeriod;
        }
        dispatchForWindow(windowIndex, mediaPeriodId);
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onPlayerStateChanged(int playbackState, boolean playWhenReady) {
        dispatchCurrentPeriod();
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }

    @Override
    public final void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        dispatchReadingPeriod();
        Iterator iterator = this.listeners.iterator();
        if (iterator.hasNext()) {
            throw ListenerFailures.fromIterator(iterator);
        }
    }
}
