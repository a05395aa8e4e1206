/*
 * Launches a main-thread coroutine that takes chat tasks from taskChannel one at a time, in
 * arrival order, and sends each one's data as a chat signal through the messenger. The send result
 * is matched, but no outcome is acted on, and notifyChannel is never written to here.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.OutgoingSignal
import com.lorvotix.seltarix.rtc.integration.models.SignalSendingResult
import com.lorvotix.seltarix.signaling.interfaces.SignalsMessenger
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

internal fun CoroutineScope.handleOutgoingChatSignalsTasks(
    messenger: SignalsMessenger,
    taskChannel: ReceiveChannel<AudioLevelTask.ChatTask>,
    notifyChannel: SendChannel<TaskResult>
) = launch(Dispatchers.Main + CoroutineName("Chat tasks")) {
    // The loop suspends while the channel is empty and ends only when taskChannel is closed or the
    // coroutine is cancelled.
    for (task in taskChannel) {
        // Calling identity() on the when makes it an expression, so the compiler requires every
        // task subtype to be covered.
        when (task) {
            is AudioLevelTask.ChatTask.Outgoing -> sendChat(messenger, task.data)
        }.identity()
    }
}

private fun sendChat(messenger: SignalsMessenger, data: ChatOutgoingData) {
    val result = messenger.sendSignal(OutgoingSignal.Chat(data))
    // SUCCESS, NO_CONNECTION and NON_SRC_SESSION all lead to the same empty branch, so a failed
    // chat send goes unreported.
    when (result) {
        SignalSendingResult.SUCCESS,
        SignalSendingResult.NO_CONNECTION,
        SignalSendingResult.NON_SRC_SESSION -> {
        }
    }.identity()
}
