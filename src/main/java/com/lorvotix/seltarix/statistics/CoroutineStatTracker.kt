/*
 * Turns track and unTrack calls into StatEvent messages on a bounded channel, which start hands to
 * a single worker job on an IO scope. track, unTrack, start and shutdown return at once when the
 * tracker is disabled. shutdown queues a Shutdown event, waits for the worker job, then cancels
 * the shared scope.
 */
package com.lorvotix.seltarix.statistics

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import timber.log.Timber

@Instrumented
class CoroutineStatTracker(
    private val context: Context,
    private val config: StatConfig,
    private val enabled: Boolean
) : StatTracker {

    private var job: Job? = null

    private val supervisorJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + supervisorJob)
    /**
     * With capacity 100, send suspends rather than drops when the buffer is full, so the launched
     * coroutines wait until the worker frees space.
     */
    private val eventChannel = Channel<StatEvent>(100)

    override fun track(
        id: Int,
        flag: Boolean
    ) {
        if (!enabled) return
        // UNDISPATCHED runs the send on the caller's thread up to its first suspension, so with
        // buffer room events enter the channel in call order.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            eventChannel.send(
                StatEvent.Track(
                    id = id,
                    workSpaceId = config.workSpaceId,
                    flag = flag,
                    requestIntervalMillis = config.requestIntervalMillis
                )
            )
        }
    }

    override fun unTrack(
        id: Int
    ) {
        if (!enabled) return
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            eventChannel.send(
                StatEvent.UnTrack(
                    id = id
                )
            )
        }
    }

    override fun start() {
        if (!enabled) return
        // A second start throws IllegalStateException.
        check(job == null) { "Do not reuse tracker instance" }
        if (job == null) {
            job = setupWorker(
                scope = scope,
                context = context,
                config = config,
                eventChannel = eventChannel
            )
        }
    }

    fun forceShutdown() {
        Timber.i("forceShutdown")
        if (!enabled) return
        supervisorJob.cancel()
        scope.coroutineContext.cancel()
    }

    /**
     * Once start has run this stays true, even after shutdown, because job is never reset.
     */
    override fun isReady(): Boolean = job != null

    override fun shutdown() {
        Timber.i("shutdown")
        if (!enabled) return
        scope.launch {
            // Shutdown is queued behind pending events, and the scope is cancelled once the
            // worker has finished; the cancellation also ends this coroutine.
            eventChannel.send(StatEvent.Shutdown)
            job?.join()
            forceShutdown()
        }
    }
}
