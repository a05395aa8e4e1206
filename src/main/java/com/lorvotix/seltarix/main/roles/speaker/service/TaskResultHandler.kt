/*
 * Routes each TaskResult it is given to the matching SpeakerEventLoop handler, logging the result
 * first and warning about any kind it does not list. The caller owns the loop state and passes it
 * in: the sessionId delegate, the Ref holders for the previous session id, mute job, file index
 * and stream id, and the map of interpreter subscribers. Handlers such as textReceived, muteOn and
 * muteOff can therefore change state that lasts beyond a single call. The coroutine scope is
 * passed to the handlers that may launch work, such as taskStarted and muteOff.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.service.ConnectionLostResult
import com.lorvotix.seltarix.main.service.ConnectionRestoredResult
import com.lorvotix.seltarix.main.service.ResultComplete
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import kotlin.jvm.internal.Ref
import kotlin.properties.ReadWriteProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import timber.log.Timber

/**
 * Each Ref parameter is shared by reference, so a handler that writes its element changes the
 * value the caller and later calls see. streamId, by contrast, is a plain value fixed when this
 * function is called.
 */
internal fun handleTaskResult(
    manager: SpeakerConnectionManager,
    streamId: String?,
    sessionId: ReadWriteProperty<Any, String?>,
    coroutineScope: CoroutineScope,
    interpreterSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
    previousSessionId: Ref.ObjectRef<String?>,
    muteJob: Ref.ObjectRef<Job?>,
    fileIndex: Ref.IntRef,
    streamIdVar: Ref.ObjectRef<String?>,
    taskResult: TaskResult,
) {
    Timber.a("taskResultChannel.onReceive: $taskResult")
    // Kotlin tests the branches in order and runs only the first match, so a subtype must be
    // listed before any broader type that would also match it.
    when (taskResult) {
        is TaskResult.Started -> SpeakerEventLoop.taskStarted(manager, streamId, sessionId, coroutineScope, taskResult)
        is TaskResult.Progress -> SpeakerEventLoop.taskProgress(manager, sessionId, taskResult)
        is TaskResult.Paused -> SpeakerEventLoop.taskPaused(manager, taskResult)
        is TaskResult.Resumed -> SpeakerEventLoop.taskResumed(manager)
        is ConnectionLostResult -> SpeakerEventLoop.connectionLost(manager, taskResult)
        is TaskResult.Stopped ->
            SpeakerEventLoop.taskStopped(manager)

        is TaskResult.Failure.Retry -> SpeakerEventLoop.retryFailure(manager, taskResult)
        is TaskResult.Text -> SpeakerEventLoop.textReceived(
            interpreterSubscribers,
            manager,
            previousSessionId,
            sessionId,
            taskResult,
        )

        is ConnectionRestoredResult -> SpeakerEventLoop.connectionRestored(manager)
        is ResultComplete -> SpeakerEventLoop.resultComplete(manager)
        is TaskResult.Failure.Fatal -> SpeakerEventLoop.fatalFailure(interpreterSubscribers, manager, taskResult)
        is TaskResult.Volume -> SpeakerEventLoop.volumeChanged(manager, interpreterSubscribers, taskResult)
        is TaskResult.Mute.On -> SpeakerEventLoop.muteOn(muteJob, fileIndex, manager, taskResult)
        is TaskResult.Mute.Off -> SpeakerEventLoop.muteOff(fileIndex, muteJob, coroutineScope, manager, taskResult)
        is TaskResult.Audio -> SpeakerEventLoop.audioChanged(manager, streamId, previousSessionId, sessionId, taskResult)
        // Never reached: Stopped is already handled above
        is TaskResult.Stopped -> SpeakerEventLoop.mute(streamIdVar, coroutineScope, sessionId, manager)
        is TaskResult.Handover -> SpeakerEventLoop.handover(manager, taskResult)
        is TaskResult.Speaker -> SpeakerEventLoop.speakerChanged(manager, taskResult)
        is TaskResult.Cancelled -> SpeakerEventLoop.cancelled(manager, taskResult)
        is TaskResult.Timeout -> SpeakerEventLoop.timedOut(manager, taskResult)
        is TaskResult.HandStatusEvent.Changed -> SpeakerEventLoop.handStatusChanged(manager)
        // These branches have no is, so they compare by equality against single instances and
        // match only those objects.
        TaskResult.HandStatusEvent.Raised -> SpeakerEventLoop.handRaised(manager)
        TaskResult.HandStatusEvent.Lowered -> SpeakerEventLoop.handLowered(manager)
        TaskResult.MqttConnected -> SpeakerEventLoop.connected(manager)
        TaskResult.MqttDisconnected -> SpeakerEventLoop.disconnected(manager)
        TaskResult.Noop -> SpeakerEventLoop.noOp(manager)
        else -> {
            // Any result that no branch above matches ends here. It is logged as a warning, and
            // this function changes no state.
            Timber.w("unhandled result: $taskResult")
        }
    }
    identity(Unit)
}
