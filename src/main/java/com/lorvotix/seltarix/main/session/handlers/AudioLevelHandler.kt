/*
 * Runs a coroutine on the main dispatcher that reads audio-level commands until the task channel
 * closes, keeping at most one forwarding job per level id. Each job turns that level's activity
 * flow and its decibel flow into service events and sends them to the outgoing channel. A Start
 * replaces any job already running for the same id, a Stop cancels one job, and StopAll cancels
 * them all. The per-id jobs are children of the returned job, so cancelling it also stops every
 * forwarder.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.service.AudioLevelTarget
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.service.BothLevelEvent
import com.lorvotix.seltarix.main.service.SecondaryLevelEvent
import com.lorvotix.seltarix.main.service.SecondaryLevelMessage
import com.lorvotix.seltarix.main.service.ServiceEvent
import com.lorvotix.seltarix.main.service.SourceLevelEvent
import com.lorvotix.seltarix.main.service.SourceLevelMessage
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

fun CoroutineScope.handleAudioLevelTasks(
    taskChannel: ReceiveChannel<AudioLevelTask.Command>,
    audioLevelChannel: SendChannel<ServiceEvent>
) = launch(Dispatchers.Main + CoroutineName("Audio Level tasks")) {
    // Only this loop reads and writes the map, and the child jobs never touch it.
    val jobs = mutableMapOf<Any, Job>()
    for (task in taskChannel) {
        when (task) {
            is AudioLevelTask.Command.Start -> {
                val taskId = task.audioLevel.id
                val target = task.target
                // Cancelling the old job first means that repeated Starts for one id leave a
                // single forwarder.
                jobs.remove(taskId)?.cancel()
                jobs[taskId] = launch {

                    // Both flows are collected at the same time as children of the per-id job, so
                    // cancelling that job stops both. Send suspends while the channel is full,
                    // which pauses that flow's collection.
                    task.audioLevel.activity.map { active ->
                        if (active) SourceLevelMessage(target)
                        else SourceLevelEvent(target)
                    }.onEach(audioLevelChannel::send)
                        .launchIn(this)

                    task.audioLevel.levels.map { decibels ->
                        when (target) {
                            AudioLevelTarget.Source -> SecondaryLevelEvent(decibels)
                            AudioLevelTarget.Secondary -> SecondaryLevelMessage(decibels)
                            AudioLevelTarget.Both -> BothLevelEvent(decibels)
                        }
                    }.onEach(audioLevelChannel::send)
                        .launchIn(this)
                }
            }
            is AudioLevelTask.Command.Stop -> {
                // An unknown or already stopped id is ignored.
                jobs.remove(task.taskId)?.cancel()
            }
            AudioLevelTask.Command.StopAll -> {
                // Clearing the map after cancelling means a later Stop for any old id does
                // nothing.
                jobs.values.forEach(Job::cancel)
                jobs.clear()
            }
        }.identity()
    }
}
