/*
 * Measures outgoing connection quality by joining a session, publishing an audio-only stream for a
 * fixed time and reporting the analyzer's result. testConnection connects, and onConnected starts
 * a progress coroutine and the publisher. When the progress loop ends it disconnects, and
 * onDisconnected reports completion or cancellation. stopTestConnection and onError end a test
 * early, and isTesting and isCancelled decide which callback onDisconnected fires.
 */
package com.lorvotix.seltarix.data.service.session

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lorvotix.seltarix.common.android.extension.isInternetCollectionAvailable
import com.lorvotix.seltarix.data.misc.quality.ConnectionQualityResult
import com.lorvotix.seltarix.data.misc.quality.OutgoingConnectionQualityAnalyzer
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.opentok.android.Stream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Test length in milliseconds, split into 100 progress steps of 200 ms each.
 */
private const val QUALITY_TEST_DURATION = 20000L

class TestingOpenTokSession(
    private val context: Context,
    private val openTokApiKey: String,
) : Session.SessionListener, CoroutineScope {

    /**
     * The supervisor job lets cancelChildren stop running coroutines while the scope stays usable
     * for the next test.
     */
    private val sJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + sJob

    private val connectionQualityAnalyzer = OutgoingConnectionQualityAnalyzer()

    /**
     * Emits the values 0 to 99, set on the main dispatcher.
     */
    val progressData = MutableLiveData<Int>()

    var isTesting = false
        private set

    private var session: Session? = null
    private var isConnected: Boolean = false
    private var isCancelled: Boolean = false

    /**
     * The completion and cancel callbacks are cleared after they fire, so they must be set again
     * before each test.
     */
    var doOnTestCompleted: ((ConnectionQualityResult) -> Unit)? = null
    var doOnTestCancelled: (() -> Unit)? = null
    var doOnTestError: (() -> Unit)? = null

    private var progressJob: Job? = null

    fun testConnection(sessionId: String, token: String) {
        // Without internet, the method returns before any state changes and no callback is called.
        if (!context.isInternetCollectionAvailable()) {
            return
        }

        isTesting = true
        isCancelled = false
        connectionQualityAnalyzer.reset()
        val newSession = Session.Builder(context, openTokApiKey, sessionId)
            .build()
        newSession.setSessionListener(this)
        newSession.connect(token)
        session = newSession
    }

    fun stopTestConnection() {
        isCancelled = true
        session?.disconnect()
        doOnTestCancelled?.invoke()
        // Cleared here so that onDisconnected, which sees isCancelled, cannot fire it a second
        // time.
        doOnTestCancelled = null
        session = null
        progressJob?.cancel()
        coroutineContext.cancelChildren()
    }

    override fun onConnected(session: Session) {
        // A connection that arrives after an error, or with no test running, is ignored.
        if (!isTesting) {
            return
        }

        isConnected = true
        if (!isCancelled) {
            progressJob = launch {
                for (i in 0..99) {
                    delay((QUALITY_TEST_DURATION / 100))
                    progressData.value = i
                }

                // Ending the loop disconnects, and onDisconnected then reports the quality result.
                this@TestingOpenTokSession.session?.disconnect()
            }
            val publisher = Publisher.Builder(context)
                .audioTrack(true)
                .videoTrack(false)
                .build()
            // Only the first audio stat of each update is passed to the analyzer.
            publisher.setAudioStatsListener { _, stats ->
                connectionQualityAnalyzer.checkAudioStats(stats.first())
            }
            session.publish(publisher)
        }
    }

    override fun onDisconnected(session: Session) {
        this.session = null
        if (isTesting) {
            if (isCancelled) {
                doOnTestCancelled?.invoke()
                doOnTestCancelled = null
            } else {
                val quality = connectionQualityAnalyzer.getQuality()
                doOnTestCompleted?.invoke(quality)
                doOnTestCompleted = null
            }
        }
        isTesting = false
        isConnected = false
        progressJob?.cancel()
        coroutineContext.cancelChildren()
    }

    override fun onStreamReceived(session: Session, stream: Stream) {}

    override fun onStreamDropped(session: Session, stream: Stream) {}

    override fun onError(session: Session, opentokError: OpentokError) {
        // Errors about subscribers do not end the test, which only publishes.
        if (opentokError.errorCode == OpentokError.ErrorCode.UnknownSubscriberInstance) {
            return
        }

        if (opentokError.message?.contains("subscriber", true) == true) {
            return
        }

        doOnTestError?.invoke()
        // Clearing isTesting makes the disconnect that follows skip both the completion and cancel
        // callbacks in onDisconnected.
        isTesting = false
        session.disconnect()
        this.session = null
        progressJob?.cancel()
    }
}
