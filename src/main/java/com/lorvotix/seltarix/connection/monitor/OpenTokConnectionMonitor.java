/*
 * Tracks call quality for OpenTok subscriber streams through three state flows: overall connection
 * state, a map of per-stream metrics, and a published quality level. startMonitoring attaches
 * stats listeners to a subscriber and files its monitor by stream id. Each updateStreamMetrics or
 * stopMonitoring call rebuilds the metrics map and then runs updateOverallState. That method
 * derives the overall state and a smoothed quality average, and it may launch a ticker coroutine
 * when the published level and the latest level differ. stopAllMonitoring stops every monitor and
 * restores the starting values set in the constructor.
 */
package com.lorvotix.seltarix.connection.monitor;

import common.AppCoroutineScope;
import app.core.ApplicationProvider;
import common.Assertions;
import common.Checks;
import app.core.CollectionUtils;
import app.core.CoroutineLauncher;
import common.DispatcherHolder;
import common.LaunchedJob;
import app.core.LoggerHolder;
import common.MathUtils;
import app.core.MetaStateHolder;
import common.MonitorCompanion;
import app.core.MutableStateFlowFactory;
import app.core.NavOptionsFactory;
import app.core.PublisherStatsMonitor;
import common.ReadOnlyStateFlow;
import app.core.StreamMetrics;
import app.core.SubscriberStatsListener;
import common.SubscriberStatsMonitor;

import com.lorvotix.seltarix.connection.monitor.models.ConnectionState;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.coroutines.c;
import kotlinx.coroutines.flow.h;

import org.jetbrains.annotations.NotNull;

public final class OpenTokConnectionMonitor {
    @NotNull
    public static final MonitorCompanion Companion = new MonitorCompanion();
    public final h connectionStateFlow;
    /**
     * Ticker job from the last launch. It is replaced only when none is stored or the stored one
     * fails its a() check.
     */
    public LaunchedJob nqsTicker;
    /**
     * Read-only view of qualityLevelFlow for callers outside the class.
     */
    public final ReadOnlyStateFlow qualityLevel;
    public final h qualityLevelFlow;
    /**
     * Rounded smoothed average from the latest update. -1 means no sample has been seen yet.
     */
    public volatile int currentLevel;
    public final h streamMetricsFlow;
    /**
     * -1 marks that no average exists yet, so the first sample is used unblended.
     */
    public double smoothedAverage;
    public final AppCoroutineScope scope;
    public final LinkedHashMap sessionMonitors;
    public final MetaStateHolder statsRegistry;
    /**
     * Keyed by stream id, with "unknown" when the stream or its id is null. A later put under the
     * same key replaces the stored monitor.
     */
    public final LinkedHashMap subscriberStats;

    public OpenTokConnectionMonitor() {
        smoothedAverage = -1.0;
        currentLevel = -1;
        // One registry is passed to every SubscriberStatsMonitor this class creates.
        statsRegistry = new MetaStateHolder(6);
        sessionMonitors = new LinkedHashMap();
        subscriberStats = new LinkedHashMap();
        connectionStateFlow = MutableStateFlowFactory.create(ConnectionState.UNKNOWN);
        streamMetricsFlow = MutableStateFlowFactory.create(kotlin.collections.a.Z());
        qualityLevelFlow = MutableStateFlowFactory.create(-1);
        qualityLevel = new ReadOnlyStateFlow(qualityLevelFlow);
        scope = NavOptionsFactory.createScope(Assertions.plus(ApplicationProvider.createSupervisorJob(), DispatcherHolder.Default));
    }

    /**
     * The same id fallback is used in stopMonitoring, so a subscriber without an id can still be
     * found later. Audio and video each get their own listener, and both wrap the same monitor.
     */
    public final SubscriberStatsMonitor startMonitoring(Subscriber subscriber) {
        Stream stream = subscriber.getStream();
        String streamId;
        if (stream == null || (streamId = stream.getStreamId()) == null) {
            streamId = "unknown";
        }
        SubscriberStatsMonitor monitor = new SubscriberStatsMonitor(subscriber, statsRegistry);
        LoggerHolder.logger.log("Starting subscriber stats monitoring for stream: ".concat(monitor.getStreamId()));
        subscriber.setAudioStatsListener(new SubscriberStatsListener(monitor));
        subscriber.setVideoStatsListener(new SubscriberStatsListener(monitor));
        subscriberStats.put(streamId, monitor);
        return monitor;
    }

    /**
     * Every publisher and subscriber monitor is stopped before its map is cleared. Both averages
     * go back to -1, so the next sample starts a fresh average and is published directly. The
     * ticker reference is dropped after h is called on it.
     */
    public final void stopAllMonitoring() {
        LoggerHolder.logger.log("Stopping all connection monitoring");
        for (PublisherStatsMonitor publisherMonitor : (Collection<PublisherStatsMonitor>) sessionMonitors.values()) {
            publisherMonitor.stopMonitoring();
        }
        sessionMonitors.clear();
        for (SubscriberStatsMonitor subscriberMonitor : (Collection<SubscriberStatsMonitor>) subscriberStats.values()) {
            subscriberMonitor.stopMonitoring();
        }
        subscriberStats.clear();
        streamMetricsFlow.getClass();
        streamMetricsFlow.j(null, kotlin.collections.a.Z());
        connectionStateFlow.getClass();
        connectionStateFlow.j(null, ConnectionState.UNKNOWN);
        qualityLevelFlow.getClass();
        qualityLevelFlow.j(null, -1);
        smoothedAverage = -1.0;
        currentLevel = -1;
        c ticker = nqsTicker;
        if (ticker != null) {
            ticker.h(null);
        }
        nqsTicker = null;
    }

    /**
     * Does anything beyond logging only when a monitor is stored under the resolved id. It then
     * removes that stream's metrics from a copy of the map and recomputes the overall state.
     */
    public final void stopMonitoring(Subscriber subscriber) {
        Stream stream = subscriber.getStream();
        String streamId;
        if (stream == null || (streamId = stream.getStreamId()) == null) {
            streamId = "unknown";
        }
        LoggerHolder.logger.log("Stopping monitoring for subscriber: ".concat(streamId));
        SubscriberStatsMonitor monitor = (SubscriberStatsMonitor) subscriberStats.get(streamId);
        if (monitor != null) {
            monitor.stopMonitoring();
            subscriberStats.remove(streamId);
            Map mutableMap = kotlin.collections.a.h0((Map) streamMetricsFlow.getValue());
            mutableMap.remove(streamId);
            streamMetricsFlow.j(null, mutableMap);
            updateOverallState();
        }
    }

    /**
     * The overall state is the stream state with the highest ordinal. For ordinals [1, 3, 2] it
     * picks 3. Because the comparison is strict, a tie keeps the earlier state. With no metrics
     * the state becomes UNKNOWN and the quality part is skipped, so the level values stay
     * unchanged.
     */
    public final void updateOverallState() {
        Iterable metricsValues = (Iterable) ((Map) streamMetricsFlow.getValue()).values();
        ArrayList states = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(metricsValues, 10));
        for (StreamMetrics metrics : (Iterable<StreamMetrics>) metricsValues) {
            states.add(metrics.connectionState);
        }
        ConnectionState connectionState;
        if (states.isEmpty()) {
            connectionState = ConnectionState.UNKNOWN;
        } else {
            // the overall state is the stream state with the highest ordinal
            Iterator iterator = states.iterator();
            Object worst;
            if (!iterator.hasNext()) {
                worst = null;
            } else {
                worst = iterator.next();
                if (iterator.hasNext()) {
                    int maxOrdinal = ((ConnectionState) worst).ordinal();
                    do {
                        Object candidate = iterator.next();
                        int candidateOrdinal = ((ConnectionState) candidate).ordinal();
                        if (maxOrdinal < candidateOrdinal) {
                            worst = candidate;
                            maxOrdinal = candidateOrdinal;
                        }
                    } while (iterator.hasNext());
                }
            }
            connectionState = (ConnectionState) worst;
            if (connectionState == null) {
                connectionState = ConnectionState.UNKNOWN;
            }
        }
        // Counts the scores as they are summed. The negative check throws if the count overflows.
        int count = 0;
        if (connectionStateFlow.getValue() != connectionState) {
            LoggerHolder.logger.log("Overall connection state changed: " + connectionStateFlow.getValue() + " -> " + connectionState);
            connectionStateFlow.getClass();
            connectionStateFlow.j(null, connectionState);
        }
        Iterable scoreValues = (Iterable) ((Map) streamMetricsFlow.getValue()).values();
        ArrayList list = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(scoreValues, 10));
        for (StreamMetrics metrics : (Iterable<StreamMetrics>) scoreValues) {
            list.add(Integer.valueOf(metrics.getQualityScore()));
        }
        if (!list.isEmpty()) {
            double sum = 0.0;
            for (Number score : (ArrayList<Number>) list) {
                sum += (double) score.intValue();
                if (++count < 0) {
                    Checks.throwCountOverflow();
                    throw null;
                }
            }
            double average;
            if (count == 0) {
                average = Double.NaN;
            } else {
                average = sum / count;
            }
            // exponential smoothing once a previous average exists
            double previous = smoothedAverage;
            if (!(previous < 0.0)) {
                average = average * 0.15 + previous * 0.85;
            }
            smoothedAverage = average;
            // The published level replaces its value only while it is negative, that is, on the
            // first sample. After that only currentLevel follows the average. For a published 3
            // and an average of 2.2, level stays 3 and currentLevel becomes 2.
            int level = ((Number) qualityLevelFlow.getValue()).intValue();
            currentLevel = MathUtils.roundToInt(average);
            if (level < 0) {
                level = MathUtils.roundToInt(average);
            }
            if (((Number) qualityLevelFlow.getValue()).intValue() != level) {
                qualityLevelFlow.getClass();
                qualityLevelFlow.j(null, level);
                System.currentTimeMillis();
            }

            // A gap between the published level and currentLevel leads to a ticker launch unless a
            // stored ticker passes its a() check.
            if (((Number) qualityLevelFlow.getValue()).intValue() != currentLevel) {
                c ticker = nqsTicker;
                if (ticker == null || !ticker.a()) {
                    nqsTicker = CoroutineLauncher.launch(scope, null, null, new OpenTokConnectionMonitor$ensureNqsTicker$1(this, null), 3);
                }
            }
        }
    }

    /**
     * Both arguments must be non-null. A second call with the same stream id overwrites that
     * stream's metrics in the copied map before the overall state is recomputed.
     */
    public final void updateStreamMetrics(String streamId, StreamMetrics metrics) {
        Checks.checkNotNullParameter(streamId, "streamId");
        Checks.checkNotNullParameter(metrics, "metrics");
        Map mutableMap = kotlin.collections.a.h0((Map) streamMetricsFlow.getValue());
        mutableMap.put(streamId, metrics);
        streamMetricsFlow.getClass();
        streamMetricsFlow.j(null, mutableMap);
        updateOverallState();
    }
}
