package com.lorvotix.seltarix.main.roles.interpreter.service

import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.PublisherSession
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun handleConnectionToSessionTasks(
    publisherSession: PublisherSession,
    taskScope: CoroutineScope,
    taskQueue: SendChannel<TaskResult>,
    payloadChannel: SendChannel<IncomingSignal>
) {
    // coroutineScope suspends until all three workers finish, and a failure in any one cancels the
    // other two and is rethrown to the caller.
    coroutineScope {
        // Three concurrent workers run the same task handling over the shared session and channels
        launch { handleSessionTasks(publisherSession, taskScope, taskQueue, payloadChannel) }
        launch { handleSessionTasks(publisherSession, taskScope, taskQueue, payloadChannel) }
        launch { handleSessionTasks(publisherSession, taskScope, taskQueue, payloadChannel) }
    }
}
