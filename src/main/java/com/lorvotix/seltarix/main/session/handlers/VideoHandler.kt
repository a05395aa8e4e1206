/*
 * Launches a coroutine on the default dispatcher that reads video tasks until its channel closes,
 * keeping one collector job per stream id. Subscribe replaces any collector for that stream with
 * one that tags each video status value with the stream id and forwards it. Unsubscribe cancels
 * one collector and Clear cancels all of them.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.core.utils.exhaustive
import com.lorvotix.seltarix.main.service.Task.VideoTask
import com.lorvotix.seltarix.main.service.TaskResult
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Background handler for video tasks.
 * Forwards video status updates of subscribed streams to the result channel.
 */
internal fun CoroutineScope.handleVideoTasks(
    taskChannel: ReceiveChannel<VideoTask>,
    resultChannel: SendChannel<TaskResult>
) = launch(Dispatchers.Default + CoroutineName("Video tasks")) {
    val jobsById = mutableMapOf<String, Job>()
    for (task in taskChannel) {
        when (task) {
            is VideoTask.Subscribe -> {
                val streamId = task.stream.streamId
                // The old job is only cancelled here because the next line overwrites its map
                // entry.
                jobsById[streamId]?.cancel()
                jobsById[streamId] = launch {
                    // Sending suspends while the result channel has no room, so a slow consumer
                    // slows collection of this flow.
                    task.stream.videoStatusFlow
                        .map { TaskResult.VideoStatusUpdate(streamId, it) }
                        .collect { resultChannel.send(it) }
                }
            }
            is VideoTask.Unsubscribe -> {
                jobsById.remove(task.streamId)?.cancel()
            }
            VideoTask.Clear -> {
                jobsById.values.forEach { it.cancel() }
                // Clearing after cancelling leaves no stale jobs, so a later Unsubscribe finds
                // nothing to cancel.
                jobsById.clear()
            }
        }.exhaustive
    }
}
