/*
 * Launches a coroutine on the default dispatcher that reads stream tasks until the task channel
 * closes, keeping one child subscription job per id. A Subscribe task cancels any earlier job for
 * its request id and starts a retry loop that calls subscribe up to three times. The loop sends
 * Subscribed on the first success, or ConnectionRestoredResult with the last error once every try
 * has failed. An Unsubscribe task cancels and forgets the job stored under its stream id.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.core.utils.exhaustive
import com.lorvotix.seltarix.main.service.ConnectionRestoredResult
import com.lorvotix.seltarix.main.service.Task.StreamTask
import com.lorvotix.seltarix.main.service.TaskResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Background handler for stream subscription tasks.
 *
 * Retries subscribe up to 3 times with increasing back-off, then emits
 * ConnectionRestoredResult with the last error on failure.
 */
internal fun CoroutineScope.handleSubscribeToStreamTasks(
    taskChannel: ReceiveChannel<StreamTask>,
    taskResultChannel: SendChannel<TaskResult>
) = launch(Dispatchers.Default + CoroutineName("Subscribe to stream")) {
    val jobsById = mutableMapOf<String, Job>()
    val maxSubscribeAttempts = 3
    for (task in taskChannel) {
        when (task) {
            is StreamTask.Subscribe -> {
                // Cancelling before replacing stops two retry loops from running for one id when
                // Subscribe arrives twice.
                jobsById.remove(task.request.id)?.cancel()
                jobsById[task.request.id] = launch {
                    var lastError: Throwable? = null
                    for (attempt in 1..maxSubscribeAttempts) {
                        if (attempt > 1) {
                            // Back-off grows linearly: attempt 2 waits 500 ms and attempt 3 waits
                            // 1000 ms, so a full failure spends 1500 ms in delays.
                            delay(500L * (attempt - 1))
                        }
                        // Cancellation is propagated; any other error counts as a failed attempt.
                        val result = try {
                            Result.success(task.request.subscribe())
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Throwable) {
                            Result.failure(e)
                        }
                        if (result.isSuccess) {
                            Timber.i("handleSubscribeToStreamTasks subscribed (attempt $attempt)")
                            taskResultChannel.send(TaskResult.Subscribed(result.getOrThrow()))
                            // Returning from the child launch ends only this retry loop, and the
                            // outer task loop keeps reading.
                            return@launch
                        }
                        lastError = result.exceptionOrNull()
                        Timber.w(lastError, "handleSubscribeToStreamTasks attempt $attempt/$maxSubscribeAttempts failed")
                    }
                    Timber.d(lastError, "handleSubscribeToStreamTasks all attempts exhausted")
                    // The non-null assertion holds because the loop runs at least once and every
                    // failed pass sets lastError from a failure result.
                    taskResultChannel.send(ConnectionRestoredResult(lastError!!))
                }
            }
            is StreamTask.Unsubscribe -> {
                jobsById.remove(task.streamId)?.cancel()
            }
        }.exhaustive
    }
}
