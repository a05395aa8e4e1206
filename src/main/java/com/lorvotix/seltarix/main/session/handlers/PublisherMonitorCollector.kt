/*
 * Collects ConnectionMetrics from a flow and passes each value to the connection monitor, keyed by
 * the streamId carried in that value.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.connection.monitor.models.ConnectionMetrics
import kotlinx.coroutines.flow.FlowCollector

internal class PublisherMonitorCollector(
    private val monitor: OpenTokConnectionMonitor
) : FlowCollector<ConnectionMetrics> {
    override suspend fun emit(value: ConnectionMetrics) {
        monitor.putStreamMetrics(value.streamId, value)
    }
}
