package com.lorvotix.seltarix.qualityanalyzer

import com.opentok.android.PublisherKit

// Seconds between two bandwidth / packet loss measurements
private const val TIME_WINDOW = 3

/** Measures the published audio's bandwidth and packet loss from the publisher's stats. */
class AudioStatsTracker {

    private var prevAudioTimestamp = 0.0
    private var prevAudioBytes = 0L
    private var prevAudioPacketsLost = 0L
    private var prevAudioPacketsSent = 0L
    private var audioPlRatio = 0.0
    private var audioBw = 0L

    fun track(stats: PublisherKit.PublisherAudioStats) {
        val currentTime = stats.timeStamp / 1000
        // The first sample only sets the baseline; 0.0 means no baseline yet.
        if (prevAudioTimestamp == 0.0) {
            prevAudioTimestamp = currentTime
            prevAudioBytes = stats.audioBytesSent
        }
        if (currentTime - prevAudioTimestamp >= TIME_WINDOW) {
            // Loss is measured from the second window on: lost / (sent + lost).
            if (prevAudioPacketsSent != 0L) {
                val packetsLost: Long = stats.audioPacketsLost - prevAudioPacketsLost
                val totalSent: Long = stats.audioPacketsSent - prevAudioPacketsSent + packetsLost
                if (totalSent > 0) {
                    audioPlRatio = packetsLost.toDouble() / totalSent
                }
            }
            prevAudioPacketsLost = stats.audioPacketsLost
            prevAudioPacketsSent = stats.audioPacketsSent
            // Bits per second.
            audioBw = ((stats.audioBytesSent - prevAudioBytes) * 8 / (currentTime - prevAudioTimestamp)).toLong()
            prevAudioTimestamp = currentTime
            prevAudioBytes = stats.audioBytesSent
        }
    }

    fun result(): ConnectionQualityResult {
        // Until the first window completes the bandwidth is 0, so the result is NOT_GOOD.
        val audioQuality = if (audioBw < 25000 || audioPlRatio > 0.05) {
            ConnectionQuality.NOT_GOOD
        } else {
            ConnectionQuality.ACCEPTABLE
        }
        return ConnectionQualityResult(audioQuality, audioBw, audioPlRatio)
    }
}
