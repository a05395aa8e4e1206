package com.lorvotix.seltarix.connection.monitor

import com.lorvotix.seltarix.connection.monitor.analyzer.ConnectionAnalyzer
import com.lorvotix.seltarix.connection.monitor.models.ConnectionMetrics
import com.lorvotix.seltarix.qualityanalyzer.AudioStatsTracker
import com.opentok.android.Publisher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Measures a publisher's sent audio from its stats and grades it. */
class PublisherMonitor(
    private val publisher: Publisher,
    private val analyzer: ConnectionAnalyzer,
) {
    private val metrics = MutableStateFlow<ConnectionMetrics?>(null)
    private var tracker = AudioStatsTracker()

    fun start() {
        publisher.setAudioStatsListener { _, stats ->
            val sample = stats.firstOrNull() ?: return@setAudioStatsListener
            tracker.track(sample)
            val result = tracker.result()
            // A zero bandwidth is the tracker's value before its first window: nothing measured yet.
            if (result.bandwidth > 0) {
                metrics.value = analyzer.analyze(publisher.stream?.streamId ?: "publishing", result)
            }
        }
    }

    fun stop() {
        publisher.setAudioStatsListener(null)
        tracker = AudioStatsTracker()
        metrics.value = null
    }

    /** The latest grade; null until the first measurement and after stop. */
    fun metricsFlow(): StateFlow<ConnectionMetrics?> = metrics.asStateFlow()
}
