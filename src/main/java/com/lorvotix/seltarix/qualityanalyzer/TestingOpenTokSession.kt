/*
 * Runs a connection-quality test over an OpenTok session. startTest connects. onConnected then
 * publishes an audio-only stream and starts a coroutine that posts progress 0 to 99 to
 * qualityLevel every 200 ms before disconnecting. Publisher audio stats build up in an
 * AudioStatsTracker. onDisconnected reports the tracker's result through onDisconnectWithResult,
 * or calls onDisconnect if endSession set closed first.
 */
package com.lorvotix.seltarix.qualityanalyzer

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val SHORT_TICK_MS = 200L
/**
 * The loop posts 0 through 99, so with a 200 ms tick the run lasts 100 delays × 200 ms = 20 s,
 * counting the initial delay.
 */
private const val MAX_SES_PERCENT = 100L

@Instrumented
class TestingOpenTokSession(private val appContext: Context) : Session.SessionListener {
    var started = false
    var connected: Boolean = false
    /**
     * Set by endSession so that onDisconnected skips the measured result and a late onConnected
     * publishes nothing.
     */
    private var closed = false
    private var session: Session? = null
    val qualityLevel: MutableLiveData<Int> = MutableLiveData()
    private var publishJob: Job? = null
    private val scope = MainScope()
    private val audioStats = AudioStatsTracker()

    var onDisconnectWithResult: ((ConnectionQualityResult) -> Unit)? = null
    var onDisconnect: (() -> Unit)? = null
    var onErrorCallback: (() -> Unit)? = null

    /** Connects to the test session; onConnected then publishes audio and reports progress. */
    fun startTest(apiKey: String, sessionId: String, token: String) {
        started = true
        closed = false
        val newSession = Session.Builder(appContext, apiKey, sessionId).build()
        newSession.setSessionListener(this)
        newSession.connect(token)
        session = newSession
    }

    /**
     * Calls onDisconnect and clears it at once, so the onDisconnected that follows finds it null
     * and does not fire it a second time.
     */
    fun endSession() {
        closed = true
        session?.disconnect()
        onDisconnect?.invoke()
        onDisconnect = null
        session = null
        publishJob?.cancel()
    }

    override fun onConnected(session: Session) {
        if (this.started) {
            connected = true
            if (!closed) {
                // Reports test progress in percent, then ends the session
                publishJob = scope.launch {
                    delay(SHORT_TICK_MS)
                    for (num in 0 until MAX_SES_PERCENT) {
                        qualityLevel.postValue(num.toInt())
                        // Skips the delay after the last value, so disconnect follows the post of
                        // 99 at once.
                        if (num < MAX_SES_PERCENT - 1) {
                            delay(SHORT_TICK_MS)
                        }
                    }
                    this@TestingOpenTokSession.session?.disconnect()
                }
                val publisher = Publisher.Builder(appContext)
                    .audioTrack(true)
                    .videoTrack(false)
                    .build()
                publisher.setAudioStatsListener(this::onAudioStats)
                session.publish(publisher)
            }
        }
    }

    private fun onAudioStats(kit: PublisherKit, stats: Array<PublisherKit.PublisherAudioStats>) {
        // Only the first entry of each stats batch is tracked.
        audioStats.track(stats.first())
    }

    override fun onDisconnected(session: Session) {
        this.session = null
        if (this.started) {
            if (closed) {
                onDisconnect?.invoke()
                onDisconnect = null
            } else {
                // Reached when the session ends without endSession, such as after the progress
                // loop's disconnect.
                val result = audioStats.result()
                onDisconnectWithResult?.invoke(result)
                onDisconnectWithResult = null
            }
        }
        this.started = false
        connected = false
        publishJob?.cancel()
    }

    override fun onError(session: Session, error: OpentokError) {
        // Errors with the unknown-subscriber code, or whose message contains "subscriber" in any
        // case, are ignored and the test goes on.
        val noSubError = error.errorCode == OpentokError.ErrorCode.UnknownSubscriberInstance ||
            error.message?.contains("subscriber", true) == true
        if (!noSubError) {
            onErrorCallback?.invoke()
            // Cleared before disconnect so that the resulting onDisconnected fires neither
            // callback.
            started = false
            session.disconnect()
            this.session = null
            publishJob?.cancel()
        }
    }

    override fun onStreamReceived(session: Session, stream: Stream) {}

    override fun onStreamDropped(session: Session, stream: Stream) {}
}
