package com.lorvotix.seltarix.connection.monitor.models

/**
 * One stream's measured audio connection.
 *
 * @param bandwidth bit/s
 * @param packetLossRatio value from 0.0 to 1.0
 * @param score quality score from 0 to 100
 */
data class ConnectionMetrics(
    val streamId: String,
    val bandwidth: Long,
    val packetLossRatio: Double,
    val state: ConnectionState,
    val score: Int,
)
