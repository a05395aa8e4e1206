/*
 * Estimates outgoing audio bandwidth and packet loss from successive OpenTok publisher stats
 * samples. checkAudioStats keeps the previous sample's counters and recomputes both values once at
 * least TIME_WINDOW seconds have passed. getQuality classifies the latest values, and reset clears
 * everything so the next sample becomes a fresh baseline.
 */
package com.lorvotix.seltarix.data.misc.quality

import com.opentok.android.PublisherKit

// Seconds between two bandwidth / packet loss measurements
private const val TIME_WINDOW = 3

class OutgoingConnectionQualityAnalyzer {

    private var prevAudioTimestamp = 0.0
    private var prevAudioBytes = 0L
    private var prevAudioPacketsLost = 0L
    private var prevAudioPacketsSent = 0L
    private var audioPlRatio = 0.0
    private var audioBw = 0L

    fun checkAudioStats(stats: PublisherKit.PublisherAudioStats) {
        val currentTime = stats.timeStamp / 1000
        // A zero timestamp marks the first sample after creation or reset, which only sets the
        // baseline.
        if (prevAudioTimestamp == 0.0) {
            prevAudioTimestamp = currentTime
            prevAudioBytes = stats.audioBytesSent
        }
        if (currentTime - prevAudioTimestamp >= TIME_WINDOW) {
            // Packet counters get their baseline only below, so the first window yields bandwidth
            // but no loss ratio.
            if (prevAudioPacketsSent != 0L) {
                val packetsLost: Long = stats.audioPacketsLost - prevAudioPacketsLost
                // Lost packets are added back, e.g. 290 sent and 10 lost gives 10/300, about
                // 0.033.
                val totalSent: Long = stats.audioPacketsSent - prevAudioPacketsSent + packetsLost
                if (totalSent > 0) {
                    audioPlRatio = packetsLost.toDouble() / totalSent
                }
            }
            prevAudioPacketsLost = stats.audioPacketsLost
            prevAudioPacketsSent = stats.audioPacketsSent
            // E.g. 12000 bytes over 3 s gives 32000 bit/s, with the fraction truncated.
            audioBw = ((stats.audioBytesSent - prevAudioBytes) * 8 / (currentTime - prevAudioTimestamp)).toLong()
            prevAudioTimestamp = currentTime
            prevAudioBytes = stats.audioBytesSent
        }
    }

    fun reset() {
        prevAudioBytes = 0
        prevAudioPacketsLost = 0
        prevAudioPacketsSent = 0
        audioBw = 0
        prevAudioTimestamp = 0.0
        audioPlRatio = 0.0
    }

    fun getQuality(): ConnectionQualityResult {
        // Before the first window the bandwidth is 0, so the verdict is NOT_GOOD.
        val audioQuality = if (audioBw < 25000 || audioPlRatio > 0.05) {
            ConnectionQuality.NOT_GOOD
        } else {
            ConnectionQuality.ACCEPTABLE
        }
        return ConnectionQualityResult(audioQuality, audioBw, audioPlRatio)
    }
}
