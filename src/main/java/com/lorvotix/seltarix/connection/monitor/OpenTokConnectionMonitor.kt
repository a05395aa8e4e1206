/*
 * Tracks OpenTok publisher and subscriber monitors and combines per-stream metrics into one
 * overall connection state and a 0–100 quality score. Callers feed metrics through
 * putStreamMetrics and removeStreamMetrics, and each call re-runs updateOverallState. That method
 * smooths the average stream score and publishes it gradually, while a background ticker moves the
 * published score one point per second toward the smoothed target. The value -1 marks "no score
 * yet" in all three score fields, and stopAllMonitoring resets them to -1 together.
 */
package com.lorvotix.seltarix.connection.monitor

import com.lorvotix.seltarix.connection.monitor.analyzer.ConnectionAnalyzer
import com.lorvotix.seltarix.connection.monitor.models.ConnectionMetrics
import com.lorvotix.seltarix.connection.monitor.models.ConnectionState
import com.opentok.android.Publisher
import com.opentok.android.Subscriber
import kotlin.jvm.Volatile
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

/** Coordinates multiple OpenTok connection monitors */
class OpenTokConnectionMonitor(
    private val analyzer: ConnectionAnalyzer = ConnectionAnalyzer(),
) {
    /**
     * Keyed by stream id, or "publishing" when the publisher has no stream yet. Starting again
     * with the same key replaces the map entry.
     */
    private val publisherMonitors: MutableMap<String, PublisherMonitor> = mutableMapOf()
    private val subscriberMonitors: MutableMap<String, SubscriberMonitor> = mutableMapOf()

    /**
     * Starts as UNKNOWN and returns to UNKNOWN when no stream metrics remain.
     */
    private val _connectionState: MutableStateFlow<ConnectionState> = MutableStateFlow(ConnectionState.UNKNOWN)
    val connectionStateFlow: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    /**
     * Replaced with a new map on every change so the StateFlow sees an unequal value and emits.
     */
    private val _metricsByStream: MutableStateFlow<Map<String, ConnectionMetrics>> = MutableStateFlow(emptyMap())
    val metricsByStreamFlow: StateFlow<Map<String, ConnectionMetrics>> = _metricsByStream.asStateFlow()

    // Quality score flow, rate-limited to one step per second
    private val _qualityScore = MutableStateFlow<Int>(-1)
    val qualityScoreFlow: StateFlow<Int> = _qualityScore.asStateFlow()

    // EWMA smoothing and rate limiting
    private var smoothedScore: Double = -1.0
    /**
     * Written by callers of updateOverallState and read by the ticker on a Dispatchers.Default
     * thread.
     */
    @Volatile
    private var roundedScore: Int = -1
    private var lastChangeTime: Long = 0
    private var tickerJob: Job? = null
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * At most one ticker runs at a time; a finished or cancelled job is replaced by a new one.
     */
    private fun ensureNqsTicker() {
        if (tickerJob?.isActive == true) return
        tickerJob = scope.launch {
            try {
                while (isActive) {
                    delay(1000L)
                    val scoreBase = roundedScore
                    val current = _qualityScore.value
                    // Both values are -1 before the first sample and after stopAllMonitoring, so
                    // nothing moves then.
                    if (scoreBase < 0 || current < 0) continue
                    if (current == scoreBase) {
                        // If metrics disappeared, stop ticking
                        if (_metricsByStream.value.isEmpty()) break
                        continue
                    }
                    // For example, a published 80 with target 74 reaches 74 after six ticks.
                    val step = if (scoreBase > current) 1 else -1
                    val next = (current + step).coerceIn(0, 100)
                    _qualityScore.value = next
                    lastChangeTime = System.currentTimeMillis()
                }
            } finally {
                // Clears the field only if it still points to this job, so a newer ticker started
                // meanwhile stays referenced.
                if (tickerJob === coroutineContext[Job]) tickerJob = null
            }
        }
    }

    fun startPublisherMonitor(publisher: Publisher): PublisherMonitor {
        val key = publisher.stream?.streamId ?: "publishing"
        Timber.d("Starting to monitor publisher: $key")
        val monitor = PublisherMonitor(publisher, analyzer)
        monitor.start()
        publisherMonitors[key] = monitor
        monitor.metricsFlow().also { flow ->
            registerMetricsFlow(key, flow)
        }
        return monitor
    }

    fun startSubscriberMonitor(subscriber: Subscriber): SubscriberMonitor {
        // The fallback key means subscribers without a stream share a single "unknown" slot.
        val key = subscriber.stream?.streamId ?: "unknown"
        val monitor = SubscriberMonitor(subscriber, analyzer)
        monitor.start()
        subscriberMonitors[key] = monitor
        monitor.metricsFlow().also { flow ->
            registerMetricsFlow(key, flow)
        }
        return monitor
    }

    private fun registerMetricsFlow(streamId: String, metricsFlow: StateFlow<ConnectionMetrics?>) {
        // Individual flows are not wired into the aggregated map here.
    }

    private fun updateOverallState() {
        val states = _metricsByStream.value.values.map { it.state }
        // The state declared latest in the enum among the current streams wins; an empty map
        // yields UNKNOWN.
        val overall = states.maxByOrNull { it.ordinal } ?: ConnectionState.UNKNOWN
        if (_connectionState.value != overall) {
            Timber.d("Overall connection state changed: ${_connectionState.value} -> $overall")
            _connectionState.value = overall
        }

        // Compute quality score EWMA + 1/s rate-limited step
        val scores = _metricsByStream.value.values.map { it.score }
        // With no streams left, the smoothed score and target keep their last values rather than
        // resetting.
        if (scores.isNotEmpty()) {
            val newScore = scores.average()
            // The first sample seeds the average directly. After that, each new mean counts 15%:
            // smoothed 80 and mean 40 give 68 + 6 = 74.
            smoothedScore = if (smoothedScore < 0) newScore else (0.85 * smoothedScore + 0.15 * newScore)
            val current = _qualityScore.value
            roundedScore = smoothedScore.roundToInt()
            // Only the very first score is published immediately. Later targets are approached by
            // the ticker instead of jumping.
            val effectiveCurrent = if (current < 0) roundedScore else current
            if (_qualityScore.value != effectiveCurrent) {
                _qualityScore.value = effectiveCurrent
                lastChangeTime = System.currentTimeMillis()
            }
            if (_qualityScore.value != roundedScore) {
                ensureNqsTicker()
            }
        }
    }

    fun putStreamMetrics(streamId: String, metrics: ConnectionMetrics) {
        val current = _metricsByStream.value.toMutableMap()
        current[streamId] = metrics
        _metricsByStream.value = current
        updateOverallState()
    }

    fun removeStreamMetrics(streamId: String) {
        val current = _metricsByStream.value.toMutableMap()
        current.remove(streamId)
        _metricsByStream.value = current
        updateOverallState()
    }

    fun stopPublisherMonitor(publisher: Publisher) {
        // Falls back to "publishing" when the current stream id was never registered, for example
        // if monitoring began before the stream existed.
        val key = publisher.stream?.streamId?.takeIf { publisherMonitors.containsKey(it) } ?: "publishing"
        Timber.d("Stopping monitoring for publisher: $key")
        publisherMonitors[key]?.let {
            it.stop()
            publisherMonitors.remove(key)
            removeStreamMetrics(key)
        }
    }

    /**
     * Uses the same key rule as startSubscriberMonitor, so a stream id that appeared later will
     * not find an "unknown" entry.
     */
    fun stopSubscriberMonitor(subscriber: Subscriber) {
        val key = subscriber.stream?.streamId ?: "unknown"
        Timber.d("Stopping monitoring for subscriber: $key")
        subscriberMonitors[key]?.let {
            it.stop()
            subscriberMonitors.remove(key)
            removeStreamMetrics(key)
        }
    }

    fun stopAllMonitoring() {
        Timber.d("Stopping all connection monitoring")
        publisherMonitors.values.forEach { it.stop() }
        publisherMonitors.clear()
        subscriberMonitors.values.forEach { it.stop() }
        subscriberMonitors.clear()
        _metricsByStream.value = emptyMap()
        _connectionState.value = ConnectionState.UNKNOWN
        _qualityScore.value = -1
        smoothedScore = -1.0
        roundedScore = -1
        // The cancelled ticker's finally block sees the field already null and leaves it
        // unchanged.
        tickerJob?.cancel()
        tickerJob = null
    }

    companion object
}
