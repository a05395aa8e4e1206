package com.lorvotix.seltarix.data.misc.quality

/**
 * @param quality one of the ConnectionQuality values
 * @param bandwidth bit/s
 * @param packetsLossRatio value from 0.0 to 1.0
 *
 */
data class ConnectionQualityResult(
    val quality: ConnectionQuality,
    val bandwidth: Long,
    val packetsLossRatio: Double
)
