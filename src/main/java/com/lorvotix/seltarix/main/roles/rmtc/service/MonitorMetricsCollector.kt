/*
 * Collects ConnectionMetrics from a flow and writes each sample into the OpenTok connection
 * monitor, keyed by the sample's stream id.
 */
package com.lorvotix.seltarix.main.roles.rmtc.service

import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.connection.monitor.models.ConnectionMetrics
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
class MonitorMetricsCollector(
    private val monitor: OpenTokConnectionMonitor,
) : FlowCollector<ConnectionMetrics> {
    /**
     * The write runs synchronously in the collecting coroutine, so samples reach the monitor in
     * the order the flow emits them.
     */
    override suspend fun emit(value: ConnectionMetrics) {
        handleMonitorStatus(value)
    }

    // Stores each emitted sample in the monitor under its stream id.
    private fun handleMonitorStatus(metrics: ConnectionMetrics) {
        monitor.putStreamMetrics(metrics.streamId, metrics)
    }
}
