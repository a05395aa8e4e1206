/*
 * Registers session ids with a remote tracking API, keeps each returned token alive with periodic
 * pings, and releases tokens on untrack or shutdown. track and unTrack each launch a delayed,
 * retrying coroutine under one supervisor job, and each successful start restarts one shared ping
 * loop over all stored tokens. The synchronized id list and id-to-token map are the shared state.
 * Once an enabled instance has been shut down, track, unTrack and shutdown fail their require
 * check.
 */
package com.lorvotix.seltarix.data.service.stattracker

import android.util.Log
import com.lorvotix.seltarix.common.android.extension.pst
import com.lorvotix.seltarix.data.PreferenceBean
import java.util.Collections
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * When isEnabled is false, every public method returns at once and does nothing.
 */
class StatTracker(preferenceBean: PreferenceBean, private val isEnabled: Boolean = true) : CoroutineScope {

    /**
     * Cancelling sJob in forceShutdown cancels every coroutine this scope has launched, including
     * pending retries.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + sJob

    private var pingJob: Job? = null

    private val loginToken = preferenceBean.loginToken
    /**
     * Falls back to a new random id for each instance when the preferences hold none.
     */
    private val loginUuid = preferenceBean.uuid ?: UUID.randomUUID().toString()
    private var isReadyToUse = true

    private val restApi by lazy { buildTrackerRestApi() }

    private val sJob = SupervisorJob()

    private val idToToken = Collections.synchronizedMap(mutableMapOf<Int, String>())
    private val ids = Collections.synchronizedList(mutableListOf<Int>())

    fun track(sessionId: Int) {
        if (!isEnabled) return
        require(isReadyToUse) { "Tracker has been destroyed" }

        // Without a login token, no session is tracked.
        loginToken ?: return
        if (sessionId in idToToken) return
        launch {
            delay(1000)
            // Checked again after the wait in case another call registered or claimed this session meanwhile.
            synchronized(ids) {
                // An id in ids is already claimed by another call; an id in idToToken already has
                // a token.
                if (sessionId in idToToken || sessionId in ids) {
                    return@launch
                }
                ids.add(sessionId)
            }

            // Up to 10 attempts, waiting longer after each failure
            repeat(10) { attempt ->
                try {
                    val r = restApi.startTracking(TrackingTokenRequest(sessionId, loginToken, loginUuid))
                    idToToken[sessionId] = r.token

                    Log.i("M_TRACKER", "track $sessionId token: ${r.token}")
                    delay(500)
                    doPing()
                    return@launch
                } catch (e: Exception) {
                    pst(e)
                    // The wait is 0 s after the first failure, then 5 s, up to 45 s after the
                    // tenth, so 225 s in all before giving up.
                    delay(attempt * 5000L)
                }
            }
            // Releasing the claim after all ten attempts fail lets a later track call try again.
            ids.remove(sessionId)
        }
    }

    /**
     * Synchronized so that two registrations finishing together cannot leave two ping loops
     * running.
     */
    @Synchronized
    private fun doPing() {
        if (!isEnabled) return

        pingJob?.cancel()
        pingJob = launch {
            while (true) {
                // Pings a snapshot of all tokens in parallel and waits for every one before
                // sleeping 30 s; runCatching keeps one failed ping from ending the loop.
                idToToken.values.toList().map { t ->
                    async {
                        runCatching {
                            restApi.ping(t)
                            Log.i("M_TRACKER", "ping token: $t")
                        }
                    }
                }.forEach { it.await() }

                delay(30000)
            }
        }
    }

    fun unTrack(sessionId: Int) {
        if (!isEnabled) return
        require(isReadyToUse) { "Tracker has been destroyed" }

        if (sessionId !in idToToken) return
        launch {
            delay(1000)
            if (sessionId !in idToToken) return@launch

            // Up to 10 attempts, waiting longer after each failure
            repeat(10) { attempt ->
                try {
                    restApi.stopTracking(idToToken[sessionId])
                    Log.i("M_TRACKER", "unTrack $sessionId")

                    // Both entries are removed only on success; if all ten attempts fail, the
                    // session stays registered and keeps being pinged.
                    ids.remove(sessionId)
                    idToToken.remove(sessionId)
                    return@launch
                } catch (e: Exception) {
                    pst(e)
                    delay(attempt * 5000L)
                }
            }
        }
    }

    fun shutdown() {
        if (!isEnabled) return
        require(isReadyToUse) { "Tracker has been destroyed" }

        pingJob?.cancel()
        launch {
            // Stops every token in parallel and ignores failures, then clears all state.
            idToToken.values.toList().map { t ->
                async { runCatching { restApi.stopTracking(t) } }
            }.forEach { it.await() }

            forceShutdown()
        }
    }

    fun forceShutdown() {
        if (!isEnabled) return

        pingJob?.cancel()
        sJob.cancel()
        ids.clear()
        idToToken.clear()
        isReadyToUse = false
    }
}
