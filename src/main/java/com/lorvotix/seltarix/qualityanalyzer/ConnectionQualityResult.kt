package com.lorvotix.seltarix.qualityanalyzer

/**
 * @param quality the verdict
 * @param bandwidth bit/s
 * @param packetLossRatio value from 0.0 to 1.0
 */
data class ConnectionQualityResult(
    val quality: ConnectionQuality,
    val bandwidth: Long,
    val packetLossRatio: Double
)
