package com.lorvotix.seltarix.connection.monitor

import com.lorvotix.seltarix.connection.monitor.analyzer.ConnectionAnalyzer
import com.lorvotix.seltarix.connection.monitor.models.ConnectionMetrics
import com.lorvotix.seltarix.qualityanalyzer.AudioStatsTracker
import com.opentok.android.Subscriber
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Measures a subscriber's received audio from its stats and grades it. */
class SubscriberMonitor(
    private val subscriber: Subscriber,
    private val analyzer: ConnectionAnalyzer,
) {
    private val metrics = MutableStateFlow<ConnectionMetrics?>(null)
    private var tracker = AudioStatsTracker()

    fun start() {
        subscriber.setAudioStatsListener { _, stats ->
            if (stats == null) return@setAudioStatsListener
            // Received counters: loss is lost / (received + lost), as for sent ones.
            tracker.track(
                stats.timeStamp,
                stats.audioBytesReceived.toLong(),
                stats.audioPacketsReceived.toLong(),
                stats.audioPacketsLost.toLong(),
            )
            val result = tracker.result()
            // A zero bandwidth is the tracker's value before its first window: nothing measured yet.
            if (result.bandwidth > 0) {
                metrics.value = analyzer.analyze(subscriber.stream?.streamId ?: "unknown", result)
            }
        }
    }

    fun stop() {
        subscriber.setAudioStatsListener(null)
        tracker = AudioStatsTracker()
        metrics.value = null
    }

    /** The latest grade; null until the first measurement and after stop. */
    fun metricsFlow(): StateFlow<ConnectionMetrics?> = metrics.asStateFlow()
}
