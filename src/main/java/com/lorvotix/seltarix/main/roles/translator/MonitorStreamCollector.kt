/*
 * Feeds each ConnectionMetrics value emitted by a flow into the monitor, keyed by that value's
 * streamId.
 */
package com.lorvotix.seltarix.main.roles.translator

import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.connection.monitor.models.ConnectionMetrics
import kotlinx.coroutines.flow.FlowCollector

/**
 * Zapisuje metryki do menedżera monitoringu.
 */
class MonitorStreamCollector(private val monitor: OpenTokConnectionMonitor) : FlowCollector<ConnectionMetrics> {
    override suspend fun emit(value: ConnectionMetrics) {
        // The key comes from each value, so metrics for different streams can pass through one
        // collector.
        monitor.putStreamMetrics(value.streamId, value)
    }
}
