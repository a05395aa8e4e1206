package com.lorvotix.seltarix.connection.monitor.analyzer

import com.lorvotix.seltarix.connection.monitor.models.ConnectionMetrics
import com.lorvotix.seltarix.connection.monitor.models.ConnectionState
import com.lorvotix.seltarix.qualityanalyzer.ConnectionQuality
import com.lorvotix.seltarix.qualityanalyzer.ConnectionQualityResult
import com.lorvotix.seltarix.qualityanalyzer.MAX_AUDIO_PACKET_LOSS
import com.lorvotix.seltarix.qualityanalyzer.MIN_AUDIO_BANDWIDTH
import kotlin.math.roundToInt

/** Grades a stream's measured bandwidth and packet loss with the quality test's thresholds. */
class ConnectionAnalyzer {

    fun analyze(streamId: String, result: ConnectionQualityResult): ConnectionMetrics {
        // Each share is 1.0 at its threshold's good side: full bandwidth, no loss.
        val bandwidthShare = (result.bandwidth.toDouble() / MIN_AUDIO_BANDWIDTH).coerceIn(0.0, 1.0)
        val lossShare = (1.0 - result.packetLossRatio / MAX_AUDIO_PACKET_LOSS).coerceIn(0.0, 1.0)
        // An acceptable connection scores 50..100 (100 without loss), one that is not good 0..49,
        // so the score and the grade always agree.
        val (state, score) = if (result.quality == ConnectionQuality.ACCEPTABLE) {
            ConnectionState.GOOD to 50 + (50 * lossShare).roundToInt()
        } else {
            ConnectionState.POOR to (49 * bandwidthShare * lossShare).roundToInt()
        }
        return ConnectionMetrics(streamId, result.bandwidth, result.packetLossRatio, state, score)
    }
}
