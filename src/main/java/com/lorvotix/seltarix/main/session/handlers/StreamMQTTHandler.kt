/*
 * Launches a coroutine on Dispatchers.Default that turns each RoomStateEvent from the task channel
 * into a UserRequest on the notify channel. A StreamItem becomes an MqttSubscribeCommand for its
 * own streamId, and StopSubscription becomes an ErrorTask.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.service.ErrorTask
import com.lorvotix.seltarix.main.service.MqttSubscribeCommand
import com.lorvotix.seltarix.main.service.ServiceTask.RoomStateEvent
import com.lorvotix.seltarix.main.service.UserRequest
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Обработтчик тасок для ивента подписки на стрим и его отписки
 */
fun CoroutineScope.handleSubscribeToStremMQTTTasks(
    taskChannel: ReceiveChannel<RoomStateEvent>,
    notifyChannel: Channel<UserRequest>,
): Job = launch(Dispatchers.Default + CoroutineName("Subscribe to stream")) {
    // send suspends while notifyChannel cannot take a request, which delays reading the next task.
    suspend fun send(request: UserRequest) {
        notifyChannel.send(request)
    }
    // The loop ends only when taskChannel is closed and drained, or when the returned Job is
    // cancelled.
    for (task in taskChannel) {
        // Because the when is passed as an argument, it is an expression, so the compiler requires
        // every RoomStateEvent case to be handled.
        identity(
            when (task) {
                RoomStateEvent.StopSubscription -> send(ErrorTask(""))
                is RoomStateEvent.StreamItem -> send(MqttSubscribeCommand(streamId = task.streamId))
            }
        )
    }
}
