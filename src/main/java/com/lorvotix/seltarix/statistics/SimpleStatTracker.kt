/*
 * Runs a background worker that turns start and stop tracking requests into calls on a token REST
 * API, and keeps each token it obtains alive with periodic pings. setupWorker creates four
 * buffered channels and starts three child loops: one requests tokens, one releases them and one
 * pings. A coordinator coroutine inside setupWorker is the only holder of the id-to-token state.
 * It forwards Track and UnTrack requests to the loops and receives tokens back. All loops are
 * children of the returned Job, so cancelling that Job stops every request and ping.
 */
package com.lorvotix.seltarix.statistics

import android.content.Context
import app.core.StatTrackerConfig
import java.util.concurrent.CancellationException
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
import timber.log.Timber

/**
 * Takes Track events one at a time; each token obtained here goes back to the coordinator, which
 * decides whether to ping it or release it.
 */
private fun CoroutineScope.handleTracking(
    tokenApi: TokenRestApi,
    config: StatTrackerConfig,
    trackChannel: ReceiveChannel<StartStopTracking.Track>,
    tokenChannel: SendChannel<TokenInfo>,
): Job = launch(Dispatchers.IO) {
    for (event in trackChannel) {
        Timber.d("START tracking for id: ${event.id}")
        // up to three attempts, each retry waits longer than the previous one
        for (attempt in 0 until 3) {
            try {
                val info = tokenApi.startTracking(
                    TrackingTokenRequest(event.id, config.loginToken, config.loginUuid, event.isChairperson)
                )
                Timber.d("startTracking success for id: ${event.id}")
                // A null response makes the !! throw, which is caught and counts as a failed
                // attempt.
                tokenChannel.send(TokenInfo(id = event.id, token = info!!.token))
                break
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    Timber.e("track event error: $e")
                    // For attempts 0, 1 and 2 the waits are 0, 5000 and 10000 ms; after the third
                    // failure the event is dropped and the loop takes the next one.
                    delay(attempt * 5000L)
                }
            }
        }
    }
}

/**
 * Releases tokens in arrival order and, on success, tells the ping loop to stop pinging that
 * token.
 */
private fun CoroutineScope.handleUnTracking(
    tokenApi: TokenRestApi,
    unTrackChannel: ReceiveChannel<String>,
    pingChannel: SendChannel<PingEvent>,
): Job = launch(Dispatchers.IO) {
    for (token in unTrackChannel) {
        // up to three attempts, each retry waits longer than the previous one
        for (attempt in 0 until 3) {
            try {
                tokenApi.stopTracking(token)
                Timber.d("stopTracking success for token: $token")
                // Sent from a child coroutine so this loop does not wait when the ping channel
                // buffer is full.
                launch { pingChannel.send(PingEvent.Stop(token)) }
                break
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    Timber.e("unTrack event error: $e")
                    delay(attempt * 5000L)
                }
            }
        }
    }
}

private fun CoroutineScope.handlePings(
    tokenApi: TokenRestApi,
    pingChannel: ReceiveChannel<PingEvent>,
): Job = launch(Dispatchers.IO) {
    val map = mutableMapOf<String, Job>()
    // The first ping goes out at once, then one every 30 seconds until the job is cancelled.
    fun pingInterval(token: String) = launch(Dispatchers.IO) {
        while (true) {
            try {
                tokenApi.ping(token)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the ping job ends the loop instead of being treated
                // as a failed ping.
                throw e
            } catch (e: Throwable) {
                // a failed ping is ignored, the next one follows after the interval
            }
            Timber.d("ping for token: $token")
            delay(30_000)
        }
    }
    for (event in pingChannel) {
        when (event) {
            is PingEvent.Start -> {
                val token = event.token
                map[token] = pingInterval(token)
            }

            is PingEvent.Stop -> {
                Timber.d("stop ping for token: ${event.token}")
                // An unknown token gives null here, so the stop does nothing.
                map.remove(event.token)?.cancel()
            }
        }
    }
}

fun CoroutineScope.setupWorker(
    context: Context,
    config: StatTrackerConfig,
    startStopTrackingChannel: ReceiveChannel<StartStopTracking>,
): Job = launch(Dispatchers.IO) {
    // Each channel buffers up to 100 items before send suspends.
    val trackChannel = Channel<StartStopTracking.Track>(100)
    val unTrackChannel = Channel<String>(100)
    val tokenChannel = Channel<TokenInfo>(100)
    val pingChannel = Channel<PingEvent>(100)

    val tokenApi = createTokenRestApi(context, config)
    handleTracking(
        tokenApi,
        config,
        trackChannel,
        tokenChannel,
    )
    handleUnTracking(
        tokenApi,
        unTrackChannel,
        pingChannel,
    )
    handlePings(
        tokenApi,
        pingChannel,
    )
    launch {
        // map holds tokens by id once they arrive; trackingIds holds every id requested and not
        // yet untracked, including ids still waiting for a token.
        val map = mutableMapOf<Int, String>()
        val trackingIds = mutableSetOf<Int>()
        while (true) {
            select<Unit> {
                startStopTrackingChannel.onReceive { event ->
                    when (event) {
                        is StartStopTracking.Track ->
                            if (trackingIds.add(event.id)) {
                                // add returns false for an id already tracked, so a repeated Track
                                // is ignored; the send runs in its own coroutine so the select
                                // loop is never blocked.
                                launch { trackChannel.send(event) }
                            }

                        is StartStopTracking.UnTrack ->
                            if (trackingIds.remove(event.id)) {
                                // The token is null while the Track request has not produced one
                                // yet; then the stop request is sent when it arrives.
                                val token = map.remove(event.id)
                                if (token != null) {
                                    Timber.d("STOP tracking for id: ${event.id}")
                                    launch { unTrackChannel.send(token) }
                                }
                            }

                        is StartStopTracking.StopAll -> {
                            Timber.d("STOP ALL tracking")
                            // Unlike a single UnTrack, these sends are awaited, so every known
                            // token is queued before the state is cleared.
                            map.values.map {
                                async { unTrackChannel.send(it) }
                            }.forEach { it.await() }
                            map.clear()
                            trackingIds.clear()
                        }
                    }
                }

                // If UnTrack arrived before the token, the id is no longer in trackingIds and the
                // token is released at once. Example: Track(7), then UnTrack(7), then the token
                // for 7 arrives; 7 is absent, so a stop is sent and no ping starts.
                tokenChannel.onReceive { (id, token) ->
                    if (id !in trackingIds) {
                        Timber.d("STOP tracking for id: $id")
                        launch { unTrackChannel.send(token) }
                        return@onReceive
                    }
                    map[id] = token
                    Timber.d("Token for id: $id received: $token, start ping")
                    launch { pingChannel.send(PingEvent.Start(token)) }
                }
            }
        }
    }
}
