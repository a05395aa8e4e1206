package com.lorvotix.seltarix.qualityanalyzer

import com.opentok.android.PublisherKit

// Seconds between two bandwidth / packet loss measurements
private const val TIME_WINDOW = 3

// The least bandwidth (bit/s) and the most packet loss ratio of an acceptable audio connection
internal const val MIN_AUDIO_BANDWIDTH = 25000L
internal const val MAX_AUDIO_PACKET_LOSS = 0.05

/** The verdict for a measured audio bandwidth (bit/s) and packet loss ratio (0.0 to 1.0). */
internal fun audioQuality(bandwidth: Long, packetLossRatio: Double): ConnectionQuality =
    if (bandwidth < MIN_AUDIO_BANDWIDTH || packetLossRatio > MAX_AUDIO_PACKET_LOSS) {
        ConnectionQuality.NOT_GOOD
    } else {
        ConnectionQuality.ACCEPTABLE
    }

/** Measures the published audio's bandwidth and packet loss from the publisher's stats. */
class AudioStatsTracker {

    private var prevAudioTimestamp = 0.0
    private var prevAudioBytes = 0L
    private var prevAudioPacketsLost = 0L
    private var prevAudioPacketsSent = 0L
    private var audioPlRatio = 0.0
    private var audioBw = 0L

    fun track(stats: PublisherKit.PublisherAudioStats) =
        track(stats.timeStamp, stats.audioBytesSent, stats.audioPacketsSent, stats.audioPacketsLost)

    /** The same measurement from cumulative counters (a subscriber's received ones too). */
    fun track(timeStamp: Double, audioBytesSent: Long, audioPacketsSent: Long, audioPacketsLost: Long) {
        val currentTime = timeStamp / 1000
        // The first sample only sets the baseline; 0.0 means no baseline yet.
        if (prevAudioTimestamp == 0.0) {
            prevAudioTimestamp = currentTime
            prevAudioBytes = audioBytesSent
        }
        if (currentTime - prevAudioTimestamp >= TIME_WINDOW) {
            // Loss is measured from the second window on: lost / (sent + lost).
            if (prevAudioPacketsSent != 0L) {
                val packetsLost: Long = audioPacketsLost - prevAudioPacketsLost
                val totalSent: Long = audioPacketsSent - prevAudioPacketsSent + packetsLost
                if (totalSent > 0) {
                    audioPlRatio = packetsLost.toDouble() / totalSent
                }
            }
            prevAudioPacketsLost = audioPacketsLost
            prevAudioPacketsSent = audioPacketsSent
            // Bits per second.
            audioBw = ((audioBytesSent - prevAudioBytes) * 8 / (currentTime - prevAudioTimestamp)).toLong()
            prevAudioTimestamp = currentTime
            prevAudioBytes = audioBytesSent
        }
    }

    fun result(): ConnectionQualityResult {
        // Until the first window completes the bandwidth is 0, so the result is NOT_GOOD.
        val audioQuality = audioQuality(audioBw, audioPlRatio)
        return ConnectionQualityResult(audioQuality, audioBw, audioPlRatio)
    }
}
