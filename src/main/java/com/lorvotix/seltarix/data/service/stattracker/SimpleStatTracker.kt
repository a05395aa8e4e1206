/*
 * Keeps server-side session tracking in step with start and stop events. A coordinator coroutine
 * owns the record of which session ids are tracked and their server tokens, and hands work to
 * three worker coroutines through buffered channels. Track events go to a worker that asks the
 * server for a token and sends it back. The coordinator then starts pinging for that token. Stop
 * work goes to a worker that ends tracking on the server and then tells the ping worker to cancel
 * that token's repeating ping job.
 */
package com.lorvotix.seltarix.data.service.stattracker

import android.util.Log
import com.lorvotix.seltarix.common.android.extension.pst
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

/**
 * Used as the ping period and, divided by six, as the retry backoff step of the request workers.
 */
private const val PING_INTERVAL = 30_000L
/**
 * The returned job is the parent of every worker and ping loop, so cancelling it stops them all.
 */
fun CoroutineScope.setupWorker(startStopTrackingChannel: ReceiveChannel<TrackEvent>) = launch(Dispatchers.IO) {
    // With a capacity of 100, sends finish without waiting for a busy worker until the buffer
    // fills. Most coordinator sends also run in child launches, so its select loop does not stall
    // on a full buffer.
    val trackChannel = Channel<TrackEvent.Track>(100)
    val unTrackChannel = Channel<String>(100)
    val tokensChannel = Channel<IdTokenPair>(100)
    val pingChannel = Channel<PingEvent>(100)

    val api = buildTrackerRestApi()
    handleTracking(api, trackChannel, tokensChannel)
    handleUnTracking(api, unTrackChannel, pingChannel)
    handlePings(api, pingChannel)
    launch {
        // Touched only by this coroutine, so no locking is needed. An id can be in trackingIds
        // before its token arrives in idTokensMap.
        val idTokensMap = mutableMapOf<Int, String>()
        val trackingIds = mutableSetOf<Int>()
        while (true) {
            select {
                startStopTrackingChannel.onReceive { trackEvent ->
                    when (trackEvent) {
                        is TrackEvent.Track -> {
                            // add returns false for an id already tracked, so a duplicate Track is
                            // ignored.
                            if (trackingIds.add(trackEvent.sessionId)) {
                                launch {
                                    trackChannel.send(trackEvent)
                                }
                            }
                        }

                        is TrackEvent.UnTrack -> {
                            if (trackingIds.remove(trackEvent.sessionId)) {
                                // If the token has not arrived yet, nothing is sent here. Because
                                // the id is already gone from trackingIds, the token branch stops
                                // that session when its token arrives.
                                idTokensMap.remove(trackEvent.sessionId)?.let { token ->
                                    Log.i("M_CTRACKER", "STOP tracking for id: ${trackEvent.sessionId}")
                                    launch {
                                        unTrackChannel.send(token)
                                    }
                                }
                            }
                        }

                        is TrackEvent.UnTrackAll -> {
                            Log.i("M_CTRACKER", "STOP ALL tracking")
                            // Unlike the other branches, this one waits, so the loop takes no new
                            // events until every token is queued. Ids still waiting for a token
                            // are cleared too, and their late tokens are stopped by the token
                            // branch.
                            idTokensMap.values.map {
                                // Every queued send is awaited before the state is cleared
                                // below.
                                async { unTrackChannel.send(it) }
                            }.forEach { it.await() }
                            idTokensMap.clear()
                            trackingIds.clear()
                        }
                    }
                }
                // A token whose id was untracked while its start request was in flight is stopped
                // at once instead of being pinged.
                tokensChannel.onReceive { (id, sessionToken) ->
                    if (id !in trackingIds) {
                        Log.i("M_CTRACKER", "STOP tracking for id: $id")
                        launch {
                            unTrackChannel.send(sessionToken)
                        }
                        return@onReceive
                    }
                    idTokensMap[id] = sessionToken
                    Log.i("M_CTRACKER", "Token for id: $id received: $sessionToken, start ping")
                    launch {
                        pingChannel.send(PingEvent.Start(sessionToken))
                    }
                }
            }
        }
    }
}

// REQUEST START TRACKING ->

internal fun CoroutineScope.handleTracking(
    restApi: TokenRestApi,
    trackChannel: ReceiveChannel<TrackEvent.Track>,
    tokensChannel: SendChannel<IdTokenPair>
) = launch(Dispatchers.IO) {
    for (trackEvent in trackChannel) {
        Log.i("M_CTRACKER", "START tracking for id: ${trackEvent.sessionId}")
        // PING_INTERVAL / 6 is 5000 ms, so failed attempt i waits i × 5000 ms: 0, 5 s, 10 s up to
        // 45 s, or 225 s in total. After the tenth failure the event is dropped and no token is
        // sent. Events are handled one at a time, so retries delay later ones.
        for (i in 0 until 10) {
            try {
                val token = restApi.startTracking(
                    TrackingTokenRequest(
                        sessionId = trackEvent.sessionId,
                        loginToken = trackEvent.loginToken,
                        uuid = trackEvent.uuid,
                    )
                )
                Log.i("M_CTRACKER", "startTracking success for id: ${trackEvent.sessionId} with token: ${token.token}")
                tokensChannel.send(IdTokenPair(trackEvent.sessionId, token.token))
                break
            } catch (e: Exception) {
                e.pst()
                delay(i * (PING_INTERVAL / 6))
            }
        }
    }
}

// REQUEST STOP TRACKING ->

internal fun CoroutineScope.handleUnTracking(
    restApi: TokenRestApi,
    unTrackChannel: ReceiveChannel<String>,
    pingChannel: SendChannel<PingEvent>
) = launch(Dispatchers.IO) {
    for (token in unTrackChannel) {
        for (i in 0 until 10) {
            try {
                // Stop reaches the ping worker only after this call succeeds. If all ten attempts
                // fail, the ping loop for this token keeps running.
                restApi.stopTracking(token)
                Log.i("M_CTRACKER", "stopTracking success for token: $token")
                launch {
                    pingChannel.send(PingEvent.Stop(token))
                }
                break
            } catch (e: Exception) {
                e.pst()
                delay(i * (PING_INTERVAL / 6))
            }
        }
    }
}

// PINGS ->

internal fun CoroutineScope.handlePings(
    restApi: TokenRestApi,
    tokensChannel: ReceiveChannel<PingEvent>
) = launch(Dispatchers.IO) {
    val jobsMap = mutableMapOf<String, Job>()
    for (tokenEvent in tokensChannel) {
        if (tokenEvent is PingEvent.Start) {
            val sessionToken = tokenEvent.sessionToken

            // Each token gets one job, which pings right away and then every PING_INTERVAL.
            // runCatching discards ping failures, so the loop continues.
            jobsMap[sessionToken] = launch {
                do {
                    runCatching {
                        restApi.ping(sessionToken)
                    }
                    Log.i("M_CTRACKER", "ping for token: $sessionToken")
                    delay(PING_INTERVAL)
                } while (true)
            }
        } else if (tokenEvent is PingEvent.Stop) {
            Log.i("M_CTRACKER", "stop ping for token: ${tokenEvent.sessionToken}")
            // A Stop for an unknown or already stopped token does nothing.
            jobsMap.remove(tokenEvent.sessionToken)?.cancel()
        }
    }
}
